// Stand-in for Minecraft's BakedQuad: a face's side, sprite, light emission and AO flag (no vertex data).
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/**
 * This quad keeps no tint index or shade flag, unlike Minecraft's.
 */
public class BakedQuad {
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final int lightEmission;
    private final boolean hasAmbientOcclusion;

    public BakedQuad(Direction direction, TextureAtlasSprite sprite, int lightEmission, boolean hasAmbientOcclusion) {
        this.direction = direction; this.sprite = sprite; this.lightEmission = lightEmission; this.hasAmbientOcclusion = hasAmbientOcclusion;
    }

    public Direction getDirection() { return direction; }
    public TextureAtlasSprite getSprite() { return sprite; }
    public int getLightEmission() { return lightEmission; }
    public boolean hasAmbientOcclusion() { return hasAmbientOcclusion; }
    public BakedQuad withLightEmission(int emission) { return new BakedQuad(direction, sprite, emission, hasAmbientOcclusion); }
    public BakedQuad withAmbientOcclusion(boolean ao) { return new BakedQuad(direction, sprite, lightEmission, ao); }
}
