// Stand-in for Minecraft's pathfinder Target: a goal node that remembers whether it was reached.
package net.minecraft.world.level.pathfinder;

public class Target extends Node {
    private boolean reached;

    public Target(Node node) { this(node.x, node.y, node.z); }
    public Target(int x, int y, int z) { super(x, y, z); }
    public void setReached() { reached = true; }
    public boolean isReached() { return reached; }
}
