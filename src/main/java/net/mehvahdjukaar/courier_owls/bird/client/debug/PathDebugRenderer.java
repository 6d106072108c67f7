/*
 * Draws the path overlay for every bird that has a live snapshot, in camera-relative coordinates,
 * while the path debug config is on. Snapshots come in through add, keyed by entity id, and are
 * held in ExpiringEntries for 30 seconds. Each frame, renderEntry draws one snapshot in this
 * order: the search sets, the path nodes, the untrimmed line with its clips, the smooth line, the
 * trail with its optional arrows, the markers, and then the text panel over the bird. The line and
 * box helpers subtract the camera position from every world point before drawing.
 */
package net.mehvahdjukaar.courier_owls.bird.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mehvahdjukaar.courier_owls.bird.debug.DebugNode;
import net.mehvahdjukaar.courier_owls.bird.debug.DebugPath;
import net.mehvahdjukaar.courier_owls.bird.debug.MobDebugInfo;
import net.mehvahdjukaar.courier_owls.bird.debug.PathDebugInfo;
import net.mehvahdjukaar.courier_owls.bird.debug.TrailSample;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.TrimClip;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Path overlay: the path's nodes coloured by their speed limit, the flight line, the path before
 * its trim with the trim's clips, the search's open and closed sets when they were collected, the
 * flown trail with its thrust and fall-push arrows, the cursor and carrot, the blocker of the
 * direct route, and a text panel over the bird.
 */
public class PathDebugRenderer implements DebugOverlays.Overlay {
    public static final PathDebugRenderer INSTANCE = new PathDebugRenderer();

    private static final int LINE_COLOR = 0x33DDFF;
    private static final int UNTRIMMED_COLOR = 0x777777;
    private static final int CLIP_OPEN_COLOR = 0x55FF55;
    private static final int CLIP_BLOCKED_COLOR = 0xFF4444;
    private static final int OPEN_SET_COLOR = 0x4488FF;
    private static final int CLOSED_SET_COLOR = 0xFF8844;
    private static final int OUT_OF_RANGE_COLOR = 0x555555;
    private static final int TRAIL_COLOR = 0xFFFFFF;
    private static final int CURSOR_COLOR = 0xFFFF00;
    private static final int CARROT_COLOR = 0xFF8800;
    private static final int BLOCKER_COLOR = 0xFF0000;
    private static final int TEXT_COLOR = 0xFFFFFF;

    private static final double SET_HALF = 0.08;
    private static final double MARKER_HALF = 0.1;
    private static final double PANEL_LIFT = 1.2;
    private static final double PANEL_LINE = 0.25;
    /**
     * 30_000 milliseconds, so a snapshot stays drawable for 30 seconds after it arrives.
     */
    private static final long ENTRY_LIFETIME_MILLIS = 30_000;

    private final ExpiringEntries<PathDebugInfo> entries = new ExpiringEntries<>(ENTRY_LIFETIME_MILLIS);

    public void add(int entityId, PathDebugInfo info) {
        this.entries.put(entityId, info);
    }

    @Override
    public void clear() {
        this.entries.clear();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
        // The config is read every frame, so switching it off hides the entries without clearing
        // them.
        if (!ClientConfigs.PATH_DEBUG.get()) return;
        Vec3 cam = new Vec3(camX, camY, camZ);
        this.entries.forEachLive(info -> renderEntry(poseStack, bufferSource, info, cam));
    }

    private static void renderEntry(PoseStack poseStack, MultiBufferSource buffers, PathDebugInfo info, Vec3 cam) {
        DebugPath path = info.path();
        MobDebugInfo mob = info.mob();

        // the search's sets, present only when debug data was collected
        for (DebugNode node : path.closedSet()) box(poseStack, buffers, Vec3.atCenterOf(node.pos()), SET_HALF, CLOSED_SET_COLOR, 0.3f, cam);
        for (DebugNode node : path.openSet()) box(poseStack, buffers, Vec3.atCenterOf(node.pos()), SET_HALF, OPEN_SET_COLOR, 0.3f, cam);

        // Alpha follows the bird's progress. With nextNodeIndex 3, nodes 0 to 2 are drawn at 0.2,
        // node 3 at 0.8 and nodes 4 onwards at 0.5.
        for (int i = 0; i < path.nodes().size(); i++) {
            DebugNode node = path.nodes().get(i);
            Vec3 center = Vec3.atCenterOf(node.pos());
            // Only path nodes are culled by camera distance; search-set boxes and lines are drawn
            // at any distance.
            if (DebugRenderHelper.tooFarFromCamera(center.x, center.y, center.z, cam.x, cam.y, cam.z)) continue;
            // the node ahead of the bird is drawn solid, the ones behind faint
            box(poseStack, buffers, center, info.nodeHalfWidth(), nodeColor(node, path.envelopeMaxSpeed()),
                    i < path.nextNodeIndex() ? 0.2f : i == path.nextNodeIndex() ? 0.8f : 0.5f, cam);
        }

        polyline(poseStack, buffers, path.untrimmedPoints(), UNTRIMMED_COLOR, cam);
        // Each clip draws its open part green from start to reach, and only a blocked clip adds
        // the red stretch from reach to end.
        for (TrimClip clip : path.trimClips()) {
            line(poseStack, buffers, clip.start(), clip.reach(), CLIP_OPEN_COLOR, cam);
            if (clip.blocked()) line(poseStack, buffers, clip.reach(), clip.end(), CLIP_BLOCKED_COLOR, cam);
        }
        polyline(poseStack, buffers, path.smoothPoints(), LINE_COLOR, cam);

        List<TrailSample> trail = mob.trailSamples();
        // Starting at 1 joins each sample to the one before it, so a trail of zero or one samples
        // draws no line.
        for (int i = 1; i < trail.size(); i++) {
            line(poseStack, buffers, trail.get(i - 1).pos(), trail.get(i).pos(), TRAIL_COLOR, cam);
        }
        // The arrows have their own config switch, checked only while the path overlay itself is
        // on.
        if (ClientConfigs.PATH_DEBUG_THRUST.get()) {
            TrailArrowRenderer.renderThrustArrows(poseStack, buffers, trail, mob.peakTakeOffAccel(), mob.wingBrakeAccel(),
                    cam.x, cam.y, cam.z);
            TrailArrowRenderer.renderFallPushArrows(poseStack, buffers, trail, cam.x, cam.y, cam.z);
        }

        // There is no cursor box when the snapshot carries no cursor position.
        if (mob.cursorPos() != null) box(poseStack, buffers, mob.cursorPos(), MARKER_HALF, CURSOR_COLOR, 0.8f, cam);
        // The carrot box and the line from the bird to it appear only while steering.
        if (mob.steering()) {
            box(poseStack, buffers, mob.wantedPos(), MARKER_HALF, CARROT_COLOR, 0.8f, cam);
            line(poseStack, buffers, mob.mobPos(), mob.wantedPos(), CARROT_COLOR, cam);
        }
        if (mob.directBlockedAt() != null) {
            // The outline is grown by 0.02 so it sits just outside the blocking box, and it is
            // drawn in opaque red.
            DebugRenderHelper.renderLineBox(poseStack, buffers, mob.directBlockedAt().inflate(0.02).move(cam.reverse()),
                    1, 0, 0, 1);
        }
        renderPanel(poseStack, buffers, path, mob);
    }

    private static void renderPanel(PoseStack poseStack, MultiBufferSource buffers, DebugPath path, MobDebugInfo mob) {
        List<String> lines = new ArrayList<>();
        // Stuck takes priority over path done; a bird that is neither is reported as steering.
        lines.add(mob.mode() + (mob.stuck() ? ", STUCK" : mob.pathDone() ? ", path done" : ", steering"));
        lines.add(String.format(Locale.ROOT, "%.1f / %.1f blocks, %.2f off route", mob.pathCursor(), mob.pathLength(), mob.offRoute()));
        lines.add(String.format(Locale.ROOT, "speed %.2f, limit %s", mob.velocity().length(),
                mob.speedLimitNow() == Double.MAX_VALUE ? "none" : String.format(Locale.ROOT, "%.2f", mob.speedLimitNow())));
        lines.add(String.format(Locale.ROOT, "timeout %d / %.0f ticks", mob.timeoutTimer(), mob.timeoutBudget()));
        lines.add(mob.route());
        lines.add(mob.brain());
        lines.add(path.rescue().summary());
        // the first line sits on top
        for (int i = 0; i < lines.size(); i++) {
            DebugRenderHelper.renderFloatingText(poseStack, buffers, lines.get(i), mob.mobPos().x,
                    mob.mobPos().y + PANEL_LIFT + (lines.size() - 1 - i) * PANEL_LINE, mob.mobPos().z, TEXT_COLOR,
                    ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
        }
    }

    /** Green at the envelope's top speed through red at a stop; grey when beyond the search range. */
    private static int nodeColor(DebugNode node, float maxSpeed) {
        if (!node.inRange()) return OUT_OF_RANGE_COLOR;
        // An unknown limit (negative) or a non-positive top speed falls back to the line colour,
        // which also avoids dividing by zero.
        if (node.speedLimit() < 0 || maxSpeed <= 0) return LINE_COLOR;
        // The hue runs from 0 (red) to 0.33 (green). For example, a limit of 0.3 against a top
        // speed of 0.6 gives a ratio of 0.5 and a hue of 0.165, between red and green. Ratios
        // above 1 are clamped to green.
        return Mth.hsvToRgb(0.33f * Mth.clamp(node.speedLimit() / maxSpeed, 0f, 1f), 1, 1);
    }

    private static void polyline(PoseStack poseStack, MultiBufferSource buffers, List<Vec3> points, int color, Vec3 cam) {
        // Fewer than two points draws nothing.
        for (int i = 1; i < points.size(); i++) line(poseStack, buffers, points.get(i - 1), points.get(i), color, cam);
    }

    private static void line(PoseStack poseStack, MultiBufferSource buffers, Vec3 from, Vec3 to, int color, Vec3 cam) {
        DebugRenderHelper.renderLine(poseStack, buffers, from.subtract(cam), to.subtract(cam), color);
    }

    private static void box(PoseStack poseStack, MultiBufferSource buffers, Vec3 center, double half, int color,
                            float alpha, Vec3 cam) {
        // AABB.ofSize takes full widths, hence half * 2. The packed RGB is split into 0–1
        // channels; for example, 0xFF8844 becomes 1.0, 0.533 and 0.267.
        DebugRenderHelper.renderFilledBox(poseStack, buffers, AABB.ofSize(center, half * 2, half * 2, half * 2).move(cam.reverse()),
                ((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, alpha);
    }
}
