package net.mehvahdjukaar.courier_owls.bird.pathfinding.playground;

import java.util.ArrayList;
import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.pathfinding.BirdNodeEvaluator;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.EdgeCost;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.PathfindingSettings;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.BinaryHeap;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.Target;

import org.jetbrains.annotations.Nullable;

/**
 * A best-first grid search over a {@link BirdNodeEvaluator}'s neighbors, with step costs taken from
 * {@link EdgeCost}. It only needs a {@link PathNavigationRegion} and a {@link Mob} to run.
 */
public class BirdPathFinderSkeleton {

    private final BinaryHeap openSet = new BinaryHeap();
    private final PathfindingSettings settings;
    private final BirdNodeEvaluator nodeEvaluator;
    /**
     * Reused for every expansion, so the evaluator must never report more than 32 neighbors for
     * one node.
     */
    private final Node[] neighbors = new Node[32];
    private final int maxVisitedNodes;

    public BirdPathFinderSkeleton(BirdNodeEvaluator nodeEvaluator, PathfindingSettings settings) {
        this.nodeEvaluator = nodeEvaluator;
        this.settings = settings;
        // The budget scales with range: searchRange 16 at 1 node per block gives 16 * 1 * 8 * 3 =
        // 384 pops before the search gives up.
        this.maxVisitedNodes = Mth.floor(settings.searchRange * settings.nodesPerBlockOfRange * 8 * 3);
    }

    /**
     * Finds a path to {@code targetPos}, succeeding once the search comes within {@code accuracy}.
     *
     * @param region    the region to search in
     * @param mob       the agent
     * @param targetPos the goal block
     * @param accuracy  the completion tolerance in blocks
     * @return the final path, or {@code null} if there is no start or no path was found within the node budget
     */
    @Nullable
    public Path findPath(PathNavigationRegion region, Mob mob, BlockPos targetPos, int accuracy) {
        // done() in the finally block runs even on the early null return or an exception, so
        // prepare and done always pair up.
        nodeEvaluator.prepare(region, mob);
        try {
            Node start = nodeEvaluator.getStart();
            if (start == null) {
                return null;
            }
            Target target = nodeEvaluator.getTarget(targetPos.getX(), targetPos.getY(), targetPos.getZ());
            return search(start, target, targetPos, accuracy);
        } finally {
            nodeEvaluator.done();
        }
    }

    /** The core best-first loop: pop the cheapest open node, relax its neighbors, repeat until a goal. */
    @Nullable
    private Path search(Node start, Target target, BlockPos targetPos, int accuracy) {
        start.g = 0.0F;
        start.h = heuristic(start, target);
        start.f = start.h;
        // The heap is a field, so nodes from an earlier search are cleared out before the new
        // start goes in.
        this.openSet.clear();
        this.openSet.insert(start);
        int visited = 0;
        while (!this.openSet.isEmpty()) {
            // The counter is checked before popping, so at most maxVisitedNodes - 1 nodes are ever
            // expanded.
            if (++visited >= this.maxVisitedNodes) {
                return null;
            }
            Node current = this.openSet.pop();
            current.closed = true;
            // Manhattan distance is used for the goal test while the heuristic uses distanceTo, so
            // accuracy 0 means only the exact target block ends the search.
            if (current.distanceManhattan(target) <= accuracy) {
                target.setReached();
                return reconstructPath(current, targetPos, true);
            }
            relaxNeighbors(current, target);
        }
        return null;
    }

    /** Relaxes each neighbor of {@code current}, opening or improving it when the new route is cheaper. */
    private void relaxNeighbors(Node current, Target target) {
        int neighborCount = this.nodeEvaluator.getNeighbors(this.neighbors, current);
        for (int i = 0; i < neighborCount; i++) {
            Node neighbor = this.neighbors[i];
            EdgeCost step = EdgeCost.between(current, neighbor, this.settings);
            float tentativeG = current.g + step.total();
            // A node not yet in the open set is always accepted, which includes closed nodes; a
            // closed node can therefore be reopened and relinked.
            boolean improves = !neighbor.inOpenSet() || tentativeG < neighbor.g;
            if (improves) {
                neighbor.cameFrom = current;
                neighbor.g = tentativeG;
                neighbor.h = heuristic(neighbor, target);
                if (neighbor.inOpenSet()) {
                    // changeCost both updates f and reorders the heap; assigning f directly would
                    // leave the heap out of order.
                    this.openSet.changeCost(neighbor, neighbor.g + neighbor.h);
                } else {
                    neighbor.f = neighbor.g + neighbor.h;
                    this.openSet.insert(neighbor);
                }
            }
        }
    }

    /** The estimated remaining cost from {@code node}, inflated by the configured heuristic weight. */
    private float heuristic(Node node, Target target) {
        // A weight above 1 overestimates the remaining cost, trading shortest paths for fewer
        // expanded nodes.
        return node.distanceTo(target) * this.settings.heuristicWeight;
    }

    /** Rebuilds the path by walking the {@code cameFrom} links back from the end node to the start. */
    private static Path reconstructPath(Node end, BlockPos targetPos, boolean reachesTarget) {
        List<Node> nodes = new ArrayList<>();
        Node node = end;
        // Stops at the start node, whose cameFrom is expected to be null.
        while (node != null) {
            nodes.addFirst(node);
            node = node.cameFrom;
        }
        return new Path(nodes, targetPos, reachesTarget);
    }
}
