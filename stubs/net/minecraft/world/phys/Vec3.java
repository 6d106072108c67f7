// Stand-in for Minecraft's Vec3: an immutable double vector with MC's maths.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public static Vec3 atCenterOf(BlockPos p) { return atLowerCornerOf(p).add(0.5, 0.5, 0.5); }
    public static Vec3 atBottomCenterOf(BlockPos p) { return atLowerCornerOf(p).add(0.5, 0, 0.5); }
    public static Vec3 atLowerCornerOf(BlockPos p) { return new Vec3(p.getX(), p.getY(), p.getZ()); }

    // Degrees; yaw 0 faces +z, positive pitch looks down.
    public static Vec3 directionFromRotation(float pitch, float yaw) {
        // Exact Math.sin and Math.cos are used, where Minecraft's uses its Mth lookup tables, so
        // the low digits of the result can differ.
        float r = (float) (Math.PI / 180.0), yawRad = -yaw * r - (float) Math.PI, cosPitch = (float) -Math.cos(-pitch * r);
        return new Vec3((float) Math.sin(yawRad) * cosPitch, (float) Math.sin(-pitch * r), (float) Math.cos(yawRad) * cosPitch);
    }

    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 scale(double f) { return multiply(f, f, f); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public Vec3 reverse() { return scale(-1.0); }
    public Vec3 normalize() { double d = length(); return d < 1.0E-5F ? ZERO : new Vec3(x / d, y / d, z / d); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double lengthSqr() { return dot(this); }
    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
    public double horizontalDistanceSqr() { return x * x + z * z; }
    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(double px, double py, double pz) { return subtract(px, py, pz).lengthSqr(); }
    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public Vec3 cross(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public Vec3 lerp(Vec3 to, double t) { return add(to.subtract(this).scale(t)); }
    private double[] xyz() { return new double[]{x, y, z}; }
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && java.util.Arrays.equals(v.xyz(), xyz()); }
    @Override public int hashCode() { return java.util.Arrays.hashCode(xyz()); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
