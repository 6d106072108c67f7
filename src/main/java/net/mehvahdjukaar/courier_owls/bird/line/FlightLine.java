package net.mehvahdjukaar.courier_owls.bird.line;

import net.minecraft.world.phys.Vec3;

/**
 * The polyline a bird flies: its points, the arc length at each point, and the point at any arc.
 */
public class FlightLine {

    private final Vec3[] points;
    private final double[] nodeArcs;

    public FlightLine(Vec3[] points) {
        // The array is kept, not copied, and the arcs are computed once, so changing the points
        // later leaves nodeArcs out of step.
        this.points = points;
        // nodeArcs[0] stays 0.
        this.nodeArcs = new double[points.length];
        for (int i = 1; i < points.length; i++) {
            this.nodeArcs[i] = this.nodeArcs[i - 1] + points[i - 1].distanceTo(points[i]);
        }
    }

    public Vec3[] points() {
        return this.points;
    }

    /** Arc length from the first point to each point. */
    public double[] nodeArcs() {
        return this.nodeArcs;
    }

    public double length() {
        return this.nodeArcs[this.nodeArcs.length - 1];
    }

    /** The point {@code arc} blocks along the line, clamped to its ends. */
    public Vec3 pointAt(double arc) {
        if (arc <= 0 || this.points.length == 1) return this.points[0];
        for (int i = 1; i < this.points.length; i++) {
            if (arc <= this.nodeArcs[i]) {
                double segment = this.nodeArcs[i] - this.nodeArcs[i - 1];
                // A zero-length segment returns its end point instead of dividing by zero.
                return segment <= 0 ? this.points[i]
                        : this.points[i - 1].lerp(this.points[i], (arc - this.nodeArcs[i - 1]) / segment);
            }
        }
        return this.points[this.points.length - 1];
    }

    /** The arc of the point on segments {@code fromSegment} onwards that lies nearest {@code pos}. */
    public double nearestArc(Vec3 pos, int fromSegment) {
        // If fromSegment is past the last segment, nothing is searched and the arc of the last
        // point is returned.
        double bestArc = this.nodeArcs[Math.min(fromSegment, this.points.length - 1)];
        double bestDist = Double.MAX_VALUE;
        for (int i = Math.max(1, fromSegment + 1); i < this.points.length; i++) {
            Vec3 a = this.points[i - 1];
            Vec3 ab = this.points[i].subtract(a);
            double lenSqr = ab.lengthSqr();
            // t is the projection onto the segment, clamped to its ends; a zero-length segment
            // uses its start.
            double t = lenSqr <= 0 ? 0 : Math.clamp(pos.subtract(a).dot(ab) / lenSqr, 0, 1);
            double dist = a.add(ab.scale(t)).distanceToSqr(pos);
            // Strictly less, so on a tie the earlier segment wins.
            if (dist < bestDist) {
                bestDist = dist;
                bestArc = this.nodeArcs[i - 1] + t * Math.sqrt(lenSqr);
            }
        }
        return bestArc;
    }

    /** The segment that holds {@code arc}. */
    public int segmentAt(double arc) {
        // Returns 0..points.length - 2, and arcs past the end land in the last segment. With arcs
        // {0, 3, 5}, arc 4 gives segment 1.
        int i = 1;
        while (i < this.points.length - 1 && arc > this.nodeArcs[i]) i++;
        return i - 1;
    }
}
