package net.mehvahdjukaar.courier_owls.bird.pathfinding;

import net.minecraft.world.level.pathfinder.Node;

/**
 * The cost of one step between neighbouring cells: the distance flown, plus a charge for each
 * block climbed (descending is free).
 */
public record EdgeCost(float distance, float climb) {

    public static EdgeCost between(Node from, Node to, PathfindingSettings settings) {
        // One block up and one across at climbCost 0.5 costs about 1.41 plus 0.5, near 1.91; the
        // same step down costs only 1.41.
        return new EdgeCost(from.distanceTo(to), Math.max(0, to.y - from.y) * settings.climbCost);
    }

    public float total() {
        return this.distance + this.climb;
    }
}
