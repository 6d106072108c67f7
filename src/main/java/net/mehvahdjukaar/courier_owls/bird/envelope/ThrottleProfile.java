package net.mehvahdjukaar.courier_owls.bird.envelope;

import net.mehvahdjukaar.courier_owls.bird.line.FlightLine;

/**
 * Speed limits along a flight line: each node is capped by the envelope's top speed and by how
 * sharply the line turns there, then every limit is lowered so the bird can brake in time for the
 * next one and come to {@link #ARRIVAL_SPEED} at the end.
 */
public class ThrottleProfile {

    /** The speed the bird may still have on reaching the last node. */
    public static final double ARRIVAL_SPEED = 0.05;

    private final double[] limits;
    private final double[] arcs;
    private final double maxSpeed;
    private final double brakeAccel;

    /**
     * The line needs at least one point; its end points keep full speed until the arrival cap.
     */
    public ThrottleProfile(FlightEnvelope envelope, FlightLine line) {
        this.maxSpeed = envelope.maxSpeed();
        this.brakeAccel = envelope.brakeAccel();
        this.arcs = line.nodeArcs();
        var points = line.points();
        int n = points.length;
        this.limits = new double[n];
        for (int i = 0; i < n; i++) {
            double limit = this.maxSpeed;
            if (i > 0 && i < n - 1) {
                var in = points[i].subtract(points[i - 1]).normalize();
                var out = points[i + 1].subtract(points[i]).normalize();
                // straight on keeps full speed, a right angle halves it, a reversal keeps a fifth
                limit *= Math.max(0.2, (1 + in.dot(out)) / 2);
            }
            this.limits[i] = limit;
        }
        // With a single point, this caps that point at ARRIVAL_SPEED as well.
        this.limits[n - 1] = Math.min(this.limits[n - 1], ARRIVAL_SPEED);
        // Backward pass: each limit is capped by the speed from which braking over the next
        // segment still reaches the next limit, so no limit asks for harder braking than
        // brakeAccel.
        for (int i = n - 2; i >= 0; i--) {
            this.limits[i] = Math.min(this.limits[i], brakingLimit(this.limits[i + 1], this.arcs[i + 1] - this.arcs[i]));
        }
    }

    /** The fastest the bird may go {@code arc} blocks along the line. */
    public double speedLimitAt(double arc) {
        for (int i = 0; i < this.arcs.length; i++) {
            // Uses the first node at or past arc and brakes back from its limit. The result is
            // capped at maxSpeed because the braking curve grows with distance; past the end the
            // last limit applies.
            if (this.arcs[i] >= arc) return Math.min(this.maxSpeed, brakingLimit(this.limits[i], this.arcs[i] - arc));
        }
        return this.limits[this.limits.length - 1];
    }

    public int nodeCount() {
        return this.limits.length;
    }

    public double limitAtNode(int i) {
        return this.limits[i];
    }

    public double arcAtNode(int i) {
        return this.arcs[i];
    }

    /** The speed from which braking over {@code distance} ends at {@code endSpeed}. */
    private double brakingLimit(double endSpeed, double distance) {
        // From v² = u² - 2ad: ending at 0.05 after 2 blocks with brakeAccel 0.02 allows
        // sqrt(0.0025 + 0.08) ≈ 0.29.
        return Math.sqrt(endSpeed * endSpeed + 2 * this.brakeAccel * distance);
    }
}
