/*
 * Client overlay that stores SwoopDebugInfo records under their entity id and draws them each
 * frame. add puts every record in a 15-second window. Records that carry standoff candidates also
 * go into a 60-second window, so a plan outlives the swoop drawing. render draws nothing unless
 * both the path and swoop debug configs are on, and draws standoffs only when a third config is
 * also on. All world positions are moved by the negated camera position before they reach
 * DebugRenderHelper.
 */
package net.mehvahdjukaar.courier_owls.owls.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugOverlays;
import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugRenderHelper;
import net.mehvahdjukaar.courier_owls.bird.client.debug.ExpiringEntries;
import net.mehvahdjukaar.courier_owls.bird.client.debug.TrailArrowRenderer;
import net.mehvahdjukaar.courier_owls.bird.debug.TrailSample;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.owls.debug.StandoffCandidate;
import net.mehvahdjukaar.courier_owls.owls.debug.SwoopDebugInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Swoop overlays: target and strike markers, the planned curve from {@link SwoopDebugInfo}, the flown
 * trail from {@link TrailSample}, optional thrust arrows via {@link TrailArrowRenderer} with the record's
 * own accel numbers, the current aim point, a phase label and the standoff candidates. Entries live in
 * {@link ExpiringEntries}, so they disappear on their own.
 */
public class SwoopDebugRenderer implements DebugOverlays.Overlay {

    public static final SwoopDebugRenderer INSTANCE = new SwoopDebugRenderer();

    private static final int TARGET_COLOR = 0xFF55FF;
    private static final int STRIKE_COLOR = 0xFFFFFF;
    private static final int CURVE_COLOR = 0x55FF55;
    private static final int DIVE_TRAIL_COLOR = 0xAA55FF;

    /** Orange: the owl's current aim point. */
    private static final int AIM_COLOR = 0xFFAA00;
    private static final int LABEL_COLOR = 0xFF88FF;

    /** Height of the phase label above the owl. */
    private static final double LABEL_LIFT = 2.2;

    /** How long the last swoop stays on screen. */
    private static final long ENTRY_LIFETIME_MILLIS = 15_000;

    /** How long a standoff plan stays on screen. */
    private static final long PLAN_LIFETIME_MILLIS = 60_000;
    private static final int CHOSEN_COLOR = 0x00FF00;
    private static final int QUEUED_COLOR = 0x00CCFF;
    private static final int REJECTED_COLOR = 0xFF3333;
    private static final int UNTESTED_COLOR = 0x666677;
    private static final double MARKER_HALF = 0.15;
    private static final double STANDOFF_LABEL_LIFT = 0.35;
    private final ExpiringEntries<SwoopDebugInfo> entries =
            new ExpiringEntries<>(ENTRY_LIFETIME_MILLIS);

    /** Standoff plans, kept in their own, longer window. */
    private final ExpiringEntries<SwoopDebugInfo> plans =
            new ExpiringEntries<>(PLAN_LIFETIME_MILLIS);

    public void add(int entityId, SwoopDebugInfo swoopDebugInfo) {
        this.entries.put(entityId, swoopDebugInfo);
        // Records with an empty standoff list are never written into plans, so plans only ever
        // holds records that have candidates.
        if (!swoopDebugInfo.standoffs().isEmpty()) this.plans.put(entityId, swoopDebugInfo);
    }

    @Override
    public void clear() {
        // Both windows must be emptied; clearing only entries would leave standoff plans drawn for
        // up to a minute.
        this.entries.clear();
        this.plans.clear();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
        if (!ClientConfigs.PATH_DEBUG.get()) {
            return;
        }
        if (!ClientConfigs.SWOOP_DEBUG.get()) {
            return;
        }
        Vec3 cam = new Vec3(camX, camY, camZ);
        this.entries.forEachLive(info -> renderEntry(poseStack, bufferSource, info, cam));
        // Standoffs are read from the longer-lived plans window, not from entries, so they can
        // still draw after the swoop entry has expired.
        if (ClientConfigs.SWOOP_STANDOFF_DEBUG.get()) {
            this.plans.forEachLive(info -> renderStandoffs(poseStack, bufferSource, info, cam));
        }
    }

    /** Every candidate: where it sits, and its rank or why it was rejected. */
    private static void renderStandoffs(PoseStack poseStack, MultiBufferSource bufferSource, SwoopDebugInfo info, Vec3 cam) {
        for (StandoffCandidate candidate : info.standoffs()) {
            boolean accepted = candidate.reason() == StandoffCandidate.Reason.ACCEPTED;
            // Accepted candidates are green at rank 0 and blue otherwise; rejected ones are red
            // when clipped and grey when not. For example, an accepted rank-2 candidate is blue.
            int color = accepted
                    ? (candidate.rank() == 0 ? CHOSEN_COLOR : QUEUED_COLOR)
                    : (candidate.clipped() ? REJECTED_COLOR : UNTESTED_COLOR);
            marker(poseStack, bufferSource, candidate.at(), color, cam);
            // Only accepted candidates get a line to the strike point; rejected ones show just a
            // marker and a label.
            if (accepted) {
                line(poseStack, bufferSource, candidate.at(), info.strike(), color, cam);
            }
            Vec3 t = candidate.at();
            DebugRenderHelper.renderFloatingText(poseStack, bufferSource, labelOf(candidate),
                    t.x, t.y + STANDOFF_LABEL_LIFT, t.z,
                    color, ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
        }
    }

    private static String labelOf(StandoffCandidate candidate) {
        // Only positive bearings get a leading "+"; zero and negative values keep their own string
        // form.
        String bearing = (candidate.bearing() > 0 ? "+" : "") + candidate.bearing();
        // This switch expression has no default branch, so it must name every Reason constant to
        // compile.
        return switch (candidate.reason()) {
            // Rank is zero-based and shown plus one, so rank 0 reads "#1" and rank 2 reads "#3".
            case ACCEPTED -> "#" + (candidate.rank() + 1) + " " + bearing;
            case NO_ROOM -> bearing + " no room";
            case DIVE_BLOCKED -> bearing + " dive blocked";
            case TOO_LOW -> bearing + " too low";
            case NO_CLIMB_ROOM -> bearing + " no climb room";
        };
    }

    private static void renderEntry(PoseStack poseStack, MultiBufferSource bufferSource, SwoopDebugInfo info, Vec3 cam) {
        marker(poseStack, bufferSource, info.targetPos(), TARGET_COLOR, cam);
        marker(poseStack, bufferSource, info.strike(), STRIKE_COLOR, cam);

        // the planned curve
        List<Vec3> curve = info.curve();
        // Starting at 1 draws one segment per consecutive pair, so a curve with fewer than two
        // points draws nothing; the flown trail below works the same way.
        for (int i = 1; i < curve.size(); i++) {
            line(poseStack, bufferSource, curve.get(i - 1), curve.get(i), CURVE_COLOR, cam);
        }

        // the flown trail
        List<TrailSample> flown = info.flown();
        for (int i = 1; i < flown.size(); i++) {
            line(poseStack, bufferSource, flown.get(i - 1).pos(), flown.get(i).pos(), DIVE_TRAIL_COLOR, cam);
        }

        // thrust and fall-push arrows along the trail
        if (ClientConfigs.PATH_DEBUG_THRUST.get()) {
            TrailArrowRenderer.renderThrustArrows(poseStack, bufferSource, flown,
                    info.peakTakeOffAccel(), info.wingBrakeAccel(), cam.x, cam.y, cam.z);
            TrailArrowRenderer.renderFallPushArrows(poseStack, bufferSource, flown, cam.x, cam.y, cam.z);
        }

        // the current aim point, if any
        if (info.aim() != null ) {
            marker(poseStack, bufferSource, info.aim(), AIM_COLOR, cam);
            line(poseStack, bufferSource, info.owlPos(), info.aim(), AIM_COLOR, cam);
        }

        // The label is the phase's string form, with " (committed)" appended when committed is
        // true.
        String label = info.phase() + (info.committed() ? " (committed)" : "");
        DebugRenderHelper.renderFloatingText(poseStack, bufferSource, label,
                info.owlPos().x, info.owlPos().y + LABEL_LIFT, info.owlPos().z,
                LABEL_COLOR, ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
    }

    /**
     * Builds a cube of side 2 × MARKER_HALF = 0.3 blocks centered on the point. The 0xRRGGBB color
     * is split into 0–1 channels, so 0xFFAA00 gives 1.0, about 0.667 and 0.0. The cube is drawn at
     * 0.6 alpha.
     */
    private static void marker(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 at, int color, Vec3 cam) {
        AABB box = new AABB(
                at.subtract(MARKER_HALF, MARKER_HALF, MARKER_HALF),
                at.add(MARKER_HALF, MARKER_HALF, MARKER_HALF));
        DebugRenderHelper.renderFilledBox(poseStack, bufferSource, box.move(cam.reverse()),
                ((color >> 16) & 0xFF) / 255.0f, ((color >> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f,
                0.6f);
    }

    /**
     * Unlike marker, the packed color goes to renderLine unsplit; only the two endpoints are made
     * relative to the camera.
     */
    private static void line(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 from, Vec3 to, int color, Vec3 cam) {
        DebugRenderHelper.renderLine(poseStack, bufferSource,
                from.subtract(cam), to.subtract(cam), color);
    }
}
