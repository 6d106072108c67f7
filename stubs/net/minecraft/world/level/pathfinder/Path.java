// Stand-in for Minecraft's pathfinder Path: a node list walked by index, plus optional search debug data.
package net.minecraft.world.level.pathfinder;

import java.util.*;
import net.minecraft.core.BlockPos;
import org.jetbrains.annotations.Nullable;

public final class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;
    @Nullable private DebugData debugData;

    public Path(List<Node> nodes, BlockPos target, boolean reached) { this.nodes = nodes; this.target = target; this.reached = reached; }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }
    public Node getNode(int i) { return nodes.get(i); }
    public int getNodeCount() { return nodes.size(); }
    public int getNextNodeIndex() { return nextNodeIndex; }
    /**
     * The index is only set by hand here; Minecraft's Path also has advance() and entity-position
     * helpers to step along its nodes.
     */
    public void setNextNodeIndex(int i) { nextNodeIndex = i; }
    public BlockPos getNodePos(int i) { return nodes.get(i).asBlockPos(); }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }

    // Euclidean, from the end node to the target block.
    public float getDistToTarget() {
        return nodes.isEmpty() ? Float.MAX_VALUE : nodes.getLast().distanceTo(new Node(target.getX(), target.getY(), target.getZ()));
    }

    public void setDebug(Node[] openSet, Node[] closedSet, Set<Target> targets) { debugData = new DebugData(openSet, closedSet, targets); }
    @Nullable public DebugData debugData() { return debugData; }

    public record DebugData(Node[] openSet, Node[] closedSet, Set<Target> targetNodes) {}
}
