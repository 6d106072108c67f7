// Stand-in for Minecraft's pathfinder Node: a grid cell with A* costs and heap bookkeeping.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class Node {
    public final int x, y, z;
    public int heapIdx = -1;
    public float g, h, f;
    @Nullable public Node cameFrom;
    public boolean closed;

    public Node(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public boolean inOpenSet() { return heapIdx >= 0; }
    public float distanceTo(Node o) { return (float) Math.sqrt(distanceToSqr(o)); }
    public float distanceToSqr(Node o) { float dx = o.x - x, dy = o.y - y, dz = o.z - z; return dx * dx + dy * dy + dz * dz; }
    public float distanceManhattan(Node o) { return Math.abs(o.x - x) + Math.abs(o.y - y) + Math.abs(o.z - z); }
    public BlockPos asBlockPos() { return new BlockPos(x, y, z); }
    @Override public boolean equals(Object o) { return o instanceof Node n && n.x == x && n.y == y && n.z == z; }
    /**
     * This hash is simpler than Minecraft's Node, which packs the coordinates into bits of its
     * hash.
     */
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
}
