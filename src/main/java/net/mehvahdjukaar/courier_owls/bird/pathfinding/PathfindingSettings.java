package net.mehvahdjukaar.courier_owls.bird.pathfinding;

/**
 * How far and how hard a bird's path search may look, and what climbing costs it.
 */
public class PathfindingSettings {

    /** A bird's default search: 64 blocks of range, one node per block, a mildly greedy heuristic. */
    public static final PathfindingSettings DEFAULT = new PathfindingSettings(64, 1, 1.5f, 0.5f);

    /** Blocks of range the node budget is sized for. */
    public final float searchRange;
    /**
     * Scales the node budget per block of searchRange.
     */
    public final float nodesPerBlockOfRange;
    /** Multiplies the distance estimate; above 1 trades shortest paths for fewer expansions. */
    public final float heuristicWeight;
    /** Extra cost for each block climbed. */
    public final float climbCost;

    /**
     * Arguments go in field order: DEFAULT is range 64, 1 node per block, weight 1.5, climb 0.5.
     * None of them is checked.
     */
    public PathfindingSettings(float searchRange, float nodesPerBlockOfRange, float heuristicWeight, float climbCost) {
        this.searchRange = searchRange;
        this.nodesPerBlockOfRange = nodesPerBlockOfRange;
        this.heuristicWeight = heuristicWeight;
        this.climbCost = climbCost;
    }
}
