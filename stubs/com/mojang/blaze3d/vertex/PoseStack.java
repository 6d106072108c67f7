// Stand-in for Mojang's PoseStack: a stack of translate+scale poses (no rotation, no matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import net.minecraft.world.phys.Vec3;

public class PoseStack {
    private final ArrayDeque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose()); }

    public void pushPose() {
        Pose top = last(), copy = new Pose();
        copy.t = top.t;
        copy.s = top.s;
        poses.push(copy);
    }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without pushPose");
        poses.pop();
    }

    // The offset is in the current (scaled) space, as a matrix multiply would do.
    public void translate(double x, double y, double z) { Pose p = last(); p.t = p.t.add(p.s.multiply(x, y, z)); }
    public void scale(float x, float y, float z) { Pose p = last(); p.s = p.s.multiply(x, y, z); }
    public Pose last() { return poses.peek(); }

    public static final class Pose {
        private Vec3 t = Vec3.ZERO, s = new Vec3(1, 1, 1);

        public Vec3 transform(double x, double y, double z) { return t.add(s.multiply(x, y, z)); }
    }
}
