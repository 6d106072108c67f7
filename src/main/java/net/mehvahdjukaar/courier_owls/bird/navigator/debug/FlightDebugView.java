package net.mehvahdjukaar.courier_owls.bird.navigator.debug;

import net.mehvahdjukaar.courier_owls.bird.navigator.Carrot;
import net.mehvahdjukaar.courier_owls.bird.navigator.FlightPlan;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The slice of the flight autopilot's state that only exists while a bird is committed to a
 * line: where it is along the path against how long the path is, how far off the route, and the
 * carrot it is steering by. {@link #EMPTY} stands in when there is no line to report on.
 *
 * @param pathCursor how far along the line the bird is, in blocks.
 * @param pathLength how long the line is.
 * @param offRoute   how far the bird is from the line.
 * @param cursorPos  the point on the line the cursor sits at.
 * @param lookahead  how far the carrot leads the cursor this tick.
 */
public record FlightDebugView(double pathCursor, double pathLength, double offRoute,
        double profileSpeedHere, double commandedSpeed,
        long timeoutTimer, double timeoutLimit,
        int ticksSinceStuckCheck,
        @Nullable Vec3 cursorPos,
        double lookahead, double pullInAhead) {

    /**
     * The two speeds are Double.MAX_VALUE rather than 0 so an empty view reads as "no limit"
     * instead of a stop. cursorPos is null because there is no line to place it on.
     */
    public static final FlightDebugView EMPTY = new FlightDebugView(
            0, 0, 0, Double.MAX_VALUE, Double.MAX_VALUE,
            0, 0, 0, null, 0, 0);

    /**
     * From a live flight.
     */
    public static FlightDebugView of(FlightPlan plan, Carrot carrot, double commandedSpeed,
                                     long timeoutTimer, double timeoutLimit,
                                     int ticksSinceStuckCheck) {
        // Everything below is read from the same cursor, so the profile speed and cursor position
        // both refer to the same distance along the arc.
        var cursor = plan.cursor();
        var line = cursor.line();
        double along = cursor.distanceAlongArc();
        return new FlightDebugView(
                along, line.length(), cursor.offRoute(),
                plan.throttle().speedLimitAt(along), commandedSpeed,
                timeoutTimer, timeoutLimit, ticksSinceStuckCheck,
                line.pointAt(along), carrot.lookahead(), carrot.pullInAhead());
    }

    /**
     * Declared explicitly only to carry the nullable marker; it is null only for EMPTY.
     */
    @Nullable
    public Vec3 cursorPos() { return this.cursorPos; }
}
