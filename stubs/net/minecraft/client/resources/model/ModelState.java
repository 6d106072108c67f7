// Stand-in for Minecraft's ModelState: only the identity (no rotation, no uv lock).
package net.minecraft.client.resources.model;

public interface ModelState {
    ModelState IDENTITY = new ModelState() {};

    static ModelState identity() { return IDENTITY; }
}
