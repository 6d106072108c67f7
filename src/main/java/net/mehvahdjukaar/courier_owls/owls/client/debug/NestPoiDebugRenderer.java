package net.mehvahdjukaar.courier_owls.owls.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugOverlays;
import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugRenderHelper;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.owls.debug.NestPoiInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the nest POI set as colored boxes with labels showing the nest kind, whether its ticket is
 * taken and whether an owl is inside.
 */
public class NestPoiDebugRenderer implements DebugOverlays.Overlay {

    public static final NestPoiDebugRenderer INSTANCE = new NestPoiDebugRenderer();

    /** Purple: a hollow that is free. */
    private static final int FREE_COLOR = 0xAA55FF;
    /** Orange: a hollow whose ticket is taken. */
    private static final int CLAIMED_COLOR = 0xFF7733;
    /**
     * Yellow: an owl is inside, which wins over the ticket state.
     */
    private static final int OWL_IN_COLOR = 0xFFEE44;
    /**
     * Light blue: a bird house, shown the same whatever its ticket or occupant.
     */
    private static final int HOUSE_COLOR = 0x66CCFF;
    private static final double LABEL_LIFT = 1.0;

    /** Replaced whole on each update; the render thread reads it as-is. */
    private volatile List<NestPoiInfo> nests = List.of();

    /** Replaces the current nest list. */
    public void accept(List<NestPoiInfo> snapshot) {
        this.nests = snapshot;
    }

    @Override
    public void clear() {
        this.nests = List.of();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, double camX, double camY, double camZ) {
        // Both the general path-debug flag and this overlay's own flag must be on.
        if (!ClientConfigs.PATH_DEBUG.get()) {
            return;
        }
        if (!ClientConfigs.NEST_POI_DEBUG.get()) {
            return;
        }
        Vec3 cam = new Vec3(camX, camY, camZ);
        for (NestPoiInfo nest : this.nests) {
            BlockPos pos = nest.pos();
            int color = color(nest);
            // Splits 0xRRGGBB into 0..1 channels, e.g. 0xAA55FF gives r 0.67, g 0.33, b 1.0.
            float r = ((color >> 16) & 0xFF) / 255.0f;
            float g = ((color >> 8) & 0xFF) / 255.0f;
            float b = (color & 0xFF) / 255.0f;

            // outline box slightly larger than the nest block
            DebugRenderHelper.renderLineBox(poseStack, bufferSource,
                    new AABB(pos).inflate(0.08).move(cam.reverse()), r, g, b, 1.0f);

            Vec3 center = Vec3.atCenterOf(pos);
            // The label uses the box color with alpha forced to 0xFF, since the constants hold no
            // alpha.
            DebugRenderHelper.renderFloatingText(poseStack, bufferSource, label(nest),
                    center.x, pos.getY() + LABEL_LIFT, center.z,
                    color | 0xFF000000, ClientConfigs.PATH_DEBUG_TEXT_SCALE.get().floatValue(), true, true);
        }
    }

    private static int color(NestPoiInfo nest) {
        // Checks are ordered: not a hollow first, then an owl inside, then the ticket.
        if (!nest.hollow()) return HOUSE_COLOR;
        if (nest.owlInside()) return OWL_IN_COLOR;
        return nest.ticketTaken() ? CLAIMED_COLOR : FREE_COLOR;
    }

    private static String label(NestPoiInfo nest) {
        String kind = nest.hollow() ? "hollow" : "bird house";
        if (nest.owlInside()) {
            return kind + ", owl in";
        }
        return nest.ticketTaken() ? kind + ", taken" : kind;
    }
}
