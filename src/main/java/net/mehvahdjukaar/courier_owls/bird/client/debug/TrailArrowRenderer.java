package net.mehvahdjukaar.courier_owls.bird.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.debug.TrailSample;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Path-debug trail arrows: the wing thrust and the fall push at
 * each trail sample. */
public class TrailArrowRenderer {
    private static final double THRUST_ARROW_LIFT = 0.5;
    private static final double FALL_PUSH_ARROW_LIFT = 0.3;

    // Hues: push = green, brake = red, positive fall push = orange,
    // negative fall push = cyan; value drops at the top magnitudes so
    // those read as pegged.
    private static final float PUSH_HUE = 0.33F;
    /**
     * Hue for a positive fall push (orange).
     */
    private static final float TUCK_HUE = 0.08F;
    /**
     * Hue for a negative fall push (cyan).
     */
    private static final float SPREAD_HUE = 0.5F;
    private static final float PEGGED_FRACTION = 0.97F;
    private static final float PEGGED_VALUE = 0.55F;

    // Arrows point along the trail; skip samples whose neighbours give no
    // usable direction.
    private static final double MIN_DRAWN_LEG_SQR = 1.0E-8;

    // Per trail sample: the wing thrust as an arrow along the trail, scaled
    // by config, with a minimum length.
    public static void renderThrustArrows(PoseStack poseStack, MultiBufferSource bufferSource,
                                          List<TrailSample> trail, float peakTakeOffAccel, float wingBrakeAccel,
                                          double camX, double camY, double camZ) {
        int stride = Math.max(1, ClientConfigs.PATH_DEBUG_THRUST_STRIDE.get());
        // Starts at stride and stops before the last sample so i-1 and i+1 always exist; trails
        // under 3 samples draw nothing.
        for (int i = stride; i < trail.size() - 1; i += stride) {
            TrailSample sample = trail.get(i);
            Vec3 at = sample.pos();
            if (DebugRenderHelper.tooFarFromCamera(at.x, at.y, at.z, camX, camY, camZ)) continue;

            // Central difference over the two neighbours gives the direction at sample i.
            Vec3 along = trail.get(i + 1).pos().subtract(trail.get(i - 1).pos());
            if (along.lengthSqr() < MIN_DRAWN_LEG_SQR) continue;

            double length = sample.wingThrust() * thrustArrowScale();
            // Clamped to at least 0.05 in magnitude, keeping the sign so braking still points
            // backward.
            if (Math.abs(length) < 0.05) length = length < 0 ? -0.05 : 0.05; // keep a zero-thrust sample visible at the min size
            Vec3 from = at.add(0, THRUST_ARROW_LIFT, 0).subtract(camX, camY, camZ);
            Vec3 to = from.add(along.normalize().scale(length));
            // Head size is 30% of the length, capped at 0.12.
            DebugRenderHelper.renderArrow(poseStack, bufferSource, from, to,
                    Math.min(0.12, Math.abs(length) * 0.3),
                    thrustColor(thrustFraction(sample.wingThrust(), peakTakeOffAccel, wingBrakeAccel)));
        }
    }

    // Per trail sample: the fall push, same strided placement as the thrust
    // arrows but drawn lower.
    public static void renderFallPushArrows(PoseStack poseStack, MultiBufferSource bufferSource,
                                            List<TrailSample> trail, double camX, double camY, double camZ) {
        int stride = Math.max(1, ClientConfigs.PATH_DEBUG_THRUST_STRIDE.get());
        for (int i = stride; i < trail.size() - 1; i += stride) {
            TrailSample sample = trail.get(i);
            // Unlike thrust, a zero fall push is skipped rather than drawn at minimum size.
            if (sample.fallPush() == 0) continue;
            Vec3 at = sample.pos();
            if (DebugRenderHelper.tooFarFromCamera(at.x, at.y, at.z, camX, camY, camZ)) continue;

            Vec3 along = trail.get(i + 1).pos().subtract(trail.get(i - 1).pos());
            if (along.lengthSqr() < MIN_DRAWN_LEG_SQR) continue;

            // A negative push scales the direction negatively, so the arrow points back along the
            // trail.
            double length = sample.fallPush() * thrustArrowScale();
            Vec3 from = at.add(0, FALL_PUSH_ARROW_LIFT, 0).subtract(camX, camY, camZ);
            // No minimum length here, so a tiny push gives a nearly invisible arrow.
            Vec3 to = from.add(along.normalize().scale(length));
            DebugRenderHelper.renderArrow(poseStack, bufferSource, from, to,
                    Math.min(0.12, Math.abs(length) * 0.3),
                    fallPushColor(sample.fallPushFraction()));
        }
    }

    // -1 = full brake, +1 = peak take-off thrust.
    private static float thrustFraction(float wingThrust, float peakTakeOffAccel, float wingBrakeAccel) {
        // A peak or brake near zero yields 0 instead of dividing by it. E.g. thrust 0.3 against
        // peak 0.6 gives 0.5; thrust -2 against brake 1 clamps to -1.
        if (wingThrust >= 0) {
            return peakTakeOffAccel > 1.0E-6F ? Math.min(wingThrust / peakTakeOffAccel, 1.0F) : 0;
        }
        return wingBrakeAccel > 1.0E-6F ? -Math.min(-wingThrust / wingBrakeAccel, 1.0F) : 0;
    }

    // Green for push, red for brake; saturation grows with magnitude.
    private static int thrustColor(float fraction) {
        float hue = fraction >= 0 ? PUSH_HUE : 0;
        // Saturation runs from 0.2 at zero to 1.0 at the limit.
        return Mth.hsvToRgb(hue, 0.2f + 0.8f * Math.abs(fraction), peggedValue(fraction));
    }

    // Orange for a positive fall push, cyan for a negative one.
    private static int fallPushColor(float fraction) {
        float hue = fraction >= 0 ? TUCK_HUE : SPREAD_HUE;
        // Fraction is clamped here because fallPushFraction is not clamped before this call.
        return Mth.hsvToRgb(hue, 0.2f + 0.8f * Math.min(1.0f, Math.abs(fraction)), peggedValue(fraction));
    }

    // Full value below the peg threshold, dimmed at the ceiling.
    private static float peggedValue(float fraction) {
        // Dimmed at or above 0.97 of the range, so clamped values stand out.
        return Math.abs(fraction) >= PEGGED_FRACTION ? PEGGED_VALUE : 1.0f;
    }

    private static double thrustArrowScale() {return ClientConfigs.PATH_DEBUG_THRUST_ARROW_SCALE.get();}
}
