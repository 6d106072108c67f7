/*
 * Keeps the latest perch debug reports for each entity and draws them as boxes, lines and floating
 * labels. add sorts each report into expiring maps for current choices, searches and nests. render
 * is gated by client config flags; it walks the live entries of each map, which also drops the
 * expired ones, and hands them to the chosen, nest or candidate drawing paths. All drawing uses
 * positions shifted by the camera position.
 */
package net.mehvahdjukaar.courier_owls.bird.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.debug.PerchDebugInfo;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Perch-selection overlay:
 *
 * - chosen view: where the bird is heading or sitting, a line from it while
 *   travelling, and learned nests.
 * - candidate view: the candidate set of the last search - above and
 *   level-or-below in separate colours.
 */
public class PerchDebugRenderer implements DebugOverlays.Overlay {
    public static final PerchDebugRenderer INSTANCE = new PerchDebugRenderer();

    private static final int TRAVELLING_COLOR = 0xFFCC00;  // heading there
    private static final int PERCHED_COLOR = 0x00FF88;     // sitting on it
    private static final int ABOVE_COLOR = 0x66CCFF;       // a way up
    private static final int BELOW_COLOR = 0x996699;       // level or down
    private static final int NEST_COLOR = 0xFF7733;        // learned home
    private static final int LABEL_COLOR = 0xFFDD88;

    private static final double CANDIDATE_HALF = 0.12;
    private static final double LABEL_LIFT = 1.1;
    /**
     * Choice and nest reports are forgotten after 20 seconds, while search reports stay for 60.
     * This lets the candidate view outlive the choice drawn from the same report.
     */
    private static final long ENTRY_LIFETIME_MILLIS = 20_000;
    private static final long SEARCH_LIFETIME_MILLIS = 60_000;

    // entity id -> current choice (chosen + state) / search / nest
    private final ExpiringEntries<PerchDebugInfo> entries = new ExpiringEntries<>(ENTRY_LIFETIME_MILLIS);
    private final ExpiringEntries<PerchDebugInfo> searches = new ExpiringEntries<>(SEARCH_LIFETIME_MILLIS);
    private final ExpiringEntries<PerchDebugInfo> nests = new ExpiringEntries<>(ENTRY_LIFETIME_MILLIS);

    /**
     * A report that carries a nest goes only to the nest map and never counts as a choice. Any
     * other report replaces the entity's current choice; if it is a search, it also replaces the
     * stored search, so one search report feeds both views.
     */
    public void add(int entityId, PerchDebugInfo info) {
        if (info.nest() != null) {
            nests.put(entityId, info);
            return;
        }
        entries.put(entityId, info);
        if (info.isSearch()) {
            searches.put(entityId, info);
        }
    }

    @Override
    public void clear() {
        entries.clear();
        searches.clear();
        nests.clear();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
        // Nothing is drawn unless the general path debug flag, the perch flag and at least one of
        // the two views are all on. Expired entries are not pruned either while any of these is
        // off.
        if (!ClientConfigs.PATH_DEBUG.get()) return;
        if (!ClientConfigs.PERCH_DEBUG.get()) return;
        boolean showChosen = ClientConfigs.PERCH_DEBUG_CHOSEN.get();
        boolean showCandidates = ClientConfigs.PERCH_DEBUG_CANDIDATES.get();
        if (!showChosen && !showCandidates) return;
        Vec3 cam = new Vec3(camX, camY, camZ);

        if (showChosen) {
            entries.forEachLive(info -> renderChosen(poseStack, bufferSource, info, cam));
            nests.forEachLive(info -> renderNest(poseStack, bufferSource, info, cam));
        }

        if (showCandidates) {
            searches.forEachLive(info -> renderCandidates(poseStack, bufferSource, info, cam));
        }
    }

    private static void renderChosen(PoseStack poseStack, MultiBufferSource bufferSource,
                                     PerchDebugInfo info, Vec3 cam) {
        BlockPos perch = info.chosen();
        if (perch == null) return;
        // A state starting with "perched" means the bird is sitting on the perch. Any other state
        // is drawn as travelling, with a line from the bird.
        boolean sitting = info.state().startsWith("perched");
        int color = sitting ? PERCHED_COLOR : TRAVELLING_COLOR;
        Vec3 anchor = Vec3.atCenterOf(perch);
        // Shrinking by 0.05 on each side keeps the fill just inside the block faces.
        box(poseStack, bufferSource, new AABB(perch).deflate(0.05), color, cam);
        if (!sitting) {
            // The RGB colour gets a full alpha byte for lines and text, while boxes take their
            // alpha separately.
            DebugRenderHelper.renderLine(poseStack, bufferSource,
                    info.birdPos().subtract(cam), anchor.subtract(cam), color | 0xFF000000);
        }
        // how many blocks up the perch is while still inbound
        int rise = perch.getY() - (int) Math.floor(info.birdPos().y);
        // A travelling label adds the rise. For a perch at y 70 with the bird at 64.7, the bird's
        // height floors to 64, giving "6 up"; a lower perch shows a negative count.
        String label = info.state() + (sitting ? "" : ", " + rise + " up");
        DebugRenderHelper.renderFloatingText(poseStack, bufferSource, label,
                anchor.x, perch.getY() + LABEL_LIFT, anchor.z, LABEL_COLOR | 0xFF000000,
                ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
    }

    private static void renderNest(PoseStack poseStack, MultiBufferSource bufferSource,
                                   PerchDebugInfo info, Vec3 cam) {
        BlockPos nest = info.nest();
        if (nest == null) return;
        Vec3 anchor = Vec3.atCenterOf(nest);
        box(poseStack, bufferSource, new AABB(nest).deflate(0.05), NEST_COLOR, cam);
        DebugRenderHelper.renderLine(poseStack, bufferSource,
                info.birdPos().subtract(cam), anchor.subtract(cam), NEST_COLOR | 0xFF000000);
        DebugRenderHelper.renderFloatingText(poseStack, bufferSource, info.state(),
                anchor.x, nest.getY() + LABEL_LIFT, anchor.z, NEST_COLOR | 0xFF000000,
                ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
    }

    private static void renderCandidates(PoseStack poseStack, MultiBufferSource bufferSource,
                                         PerchDebugInfo info, Vec3 cam) {
        BlockPos chosen = info.chosen();
        marker(poseStack, bufferSource, info.aboveCandidates(), chosen, ABOVE_COLOR, cam);
        marker(poseStack, bufferSource, info.belowCandidates(), chosen, BELOW_COLOR, cam);
        // This label sits 0.8 above the usual lift, over the bird itself rather than a perch, and
        // sums up the whole search.
        String label = info.candidateCount() + " perches"
                + " from " + info.columnsSampled() + " columns"
                + " (" + info.aboveCandidates().size() + " up,"
                + " " + info.belowCandidates().size() + " level or down)";
        DebugRenderHelper.renderFloatingText(poseStack, bufferSource, label,
                info.birdPos().x, info.birdPos().y + LABEL_LIFT + 0.8, info.birdPos().z,
                LABEL_COLOR | 0xFF000000, ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
    }

    /**
     * Candidates are drawn as small cubes 0.24 blocks across, centred in their blocks. The chosen
     * block is skipped so it keeps its larger box from the chosen view.
     */
    private static void marker(PoseStack poseStack, MultiBufferSource bufferSource,
                               List<BlockPos> candidates, BlockPos chosen, int color, Vec3 cam) {
        for (BlockPos candidate : candidates) {
            if (candidate.equals(chosen)) continue; // drawn by the chosen view
            Vec3 anchor = Vec3.atCenterOf(candidate);
            box(poseStack, bufferSource, new AABB(anchor.subtract(CANDIDATE_HALF, CANDIDATE_HALF, CANDIDATE_HALF),
                    anchor.add(CANDIDATE_HALF, CANDIDATE_HALF, CANDIDATE_HALF)), color, cam);
        }
    }

    /**
     * Unpacks the 0xRRGGBB colour into float channels at half alpha; for example, ABOVE_COLOR
     * 0x66CCFF gives 0.4, 0.8 and 1.0. It then moves the box by the negated camera position so the
     * box is camera-relative, like the lines.
     */
    private static void box(PoseStack poseStack, MultiBufferSource bufferSource, AABB box, int color, Vec3 cam) {
        DebugRenderHelper.renderFilledBox(poseStack, bufferSource, box.move(cam.reverse()),
                ((color >> 16) & 0xFF) / 255.0F,
                ((color >> 8) & 0xFF) / 255.0F,
                (color & 0xFF) / 255.0F,
                0.5F);
    }
}
