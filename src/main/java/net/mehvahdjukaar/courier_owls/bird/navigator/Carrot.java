package net.mehvahdjukaar.courier_owls.bird.navigator;

import net.minecraft.world.phys.Vec3;

/**
 * The point ahead on the line that the bird steers at. It leads the cursor by {@code lookahead},
 * which grows with speed; when the bird is off the route it is pulled in to {@code pullInAhead}
 * so the bird heads back to the line rather than cutting across.
 *
 * @param point the point steered at
 */
public record Carrot(Vec3 point, double lookahead, double pullInAhead) {

    private static final double LEAD_TICKS = 4;
    private static final double MIN_AHEAD = 0.75;
    private static final double MAX_AHEAD = 4;

    public static Carrot ahead(FlightPlan plan, double speed) {
        var cursor = plan.cursor();
        // Four ticks of travel, held between 0.75 and 4 blocks: speed 0.5 gives 2, speed 0.1 gives
        // 0.75, speed 2 gives 4.
        double lookahead = Math.clamp(speed * LEAD_TICKS, MIN_AHEAD, MAX_AHEAD);
        // Each block off the route takes a block off the lead, down to 0.75: lookahead 2 with 1.5
        // off gives 0.75.
        double pullIn = Math.max(MIN_AHEAD, lookahead - cursor.offRoute());
        return new Carrot(cursor.line().pointAt(cursor.distanceAlongArc() + pullIn), lookahead, pullIn);
    }
}
