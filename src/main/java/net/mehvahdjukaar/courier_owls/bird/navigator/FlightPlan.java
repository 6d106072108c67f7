package net.mehvahdjukaar.courier_owls.bird.navigator;

import net.mehvahdjukaar.courier_owls.bird.envelope.ThrottleProfile;
import net.mehvahdjukaar.courier_owls.bird.line.FlightLine;
import net.minecraft.world.phys.Vec3;

/**
 * A line the bird is committed to, its speed limits, and a cursor that follows the bird along it.
 */
public class FlightPlan {

    private final ThrottleProfile throttle;
    private final Cursor cursor;

    public FlightPlan(FlightLine line, ThrottleProfile throttle) {
        this.throttle = throttle;
        this.cursor = new Cursor(line);
    }

    public Cursor cursor() {
        return this.cursor;
    }

    public ThrottleProfile throttle() {
        return this.throttle;
    }

    /** Where the bird is along the line; it only moves forward. */
    public static class Cursor {
        private final FlightLine line;
        /**
         * Starts at 0, the start of the line, and stays there until the first update.
         */
        private double arc;
        private double offRoute;

        Cursor(FlightLine line) {
            this.line = line;
        }

        /** Moves the cursor to the point of the line nearest {@code pos}, never back. */
        public void update(Vec3 pos) {
            // The nearest point is sought from the cursor's current segment, and the max keeps the
            // arc from ever falling, so drifting back never rewinds the cursor.
            this.arc = Math.max(this.arc, this.line.nearestArc(pos, this.line.segmentAt(this.arc)));
            // Measured to the kept point, not the nearest one, so a bird behind the cursor counts
            // the gap back as off route.
            this.offRoute = this.line.pointAt(this.arc).distanceTo(pos);
        }

        public FlightLine line() {
            return this.line;
        }

        public double distanceAlongArc() {
            return this.arc;
        }

        public double offRoute() {
            return this.offRoute;
        }
    }
}
