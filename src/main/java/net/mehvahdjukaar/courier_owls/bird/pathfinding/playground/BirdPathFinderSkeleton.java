package net.mehvahdjukaar.courier_owls.bird.pathfinding.playground;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.mehvahdjukaar.courier_owls.bird.pathfinding.BirdNodeEvaluator;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.EdgeCost;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.PathfindingSettings;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.SearchProfiler;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.SearchTrace;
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
    private SearchTrace trace = SearchTrace.OFF;
    private int expansions;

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
        long prepareStart = SearchProfiler.begin();
        nodeEvaluator.prepare(region, mob);
        SearchProfiler.end(SearchProfiler.Phase.PREPARE, prepareStart);
        this.trace = SearchTrace.create();
        this.expansions = 0;
        long searchStart = SearchProfiler.begin();
        try {
            Node start = nodeEvaluator.getStart();
            if (start == null) {
                return null;
            }
            Target target = nodeEvaluator.getTarget(targetPos.getX(), targetPos.getY(), targetPos.getZ());
            return search(start, target, targetPos, accuracy);
        } finally {
            SearchProfiler.end(SearchProfiler.Phase.FIRST_ATTEMPT, searchStart);
            SearchProfiler.count(SearchProfiler.Phase.FIRST_ATTEMPT, this.expansions);
            SearchTrace done = this.trace;
            SearchProfiler.note(() -> String.format(Locale.ROOT, "%,d distinct cells closed", done.distinctCells()));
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
            this.expansions = visited;
            this.trace.closed(current);
            // Manhattan distance is used for the goal test while the heuristic uses distanceTo, so
            // accuracy 0 means only the exact target block ends the search.
            if (current.distanceManhattan(target) <= accuracy) {
                target.setReached();
                Path path = reconstructPath(current, targetPos, true);
                this.trace.attachTo(path, this.openSet, Set.of(target));
                return path;
            }
            relaxNeighbors(current, target);
        }
        return null;
    }

    /** Relaxes each neighbor of {@code current}, opening or improving it when the new route is cheaper. */
    private void relaxNeighbors(Node current, Target target) {
        long neighborsStart = SearchProfiler.begin();
        int neighborCount = this.nodeEvaluator.getNeighbors(this.neighbors, current);
        SearchProfiler.end(SearchProfiler.Phase.NEIGHBORS, neighborsStart);
        for (int i = 0; i < neighborCount; i++) {
            Node neighbor = this.neighbors[i];
            EdgeCost step = EdgeCost.between(current, neighbor, this.settings);
            float tentativeG = current.g + step.total();
            // A node never reached before is always accepted; an open or closed one only for a
            // cheaper route, so a closed node is reopened and relinked only when that pays.
            boolean improves = (!neighbor.inOpenSet() && !neighbor.closed) || tentativeG < neighbor.g;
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

    /** Nodes expanded by the last search. */
    public int expansions() {
        return this.expansions;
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
