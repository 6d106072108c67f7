/*
 * Fans the clear and render calls out to a fixed set of client debug overlays, so callers reach
 * all of them through two static entry points.
 */
package net.mehvahdjukaar.courier_owls.bird.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.mehvahdjukaar.courier_owls.owls.client.debug.NestPoiDebugRenderer;
import net.mehvahdjukaar.courier_owls.owls.client.debug.SwoopDebugRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

public final class DebugOverlays {

    /**
     * Immutable list of the shared overlay instances. Both loops visit them in this order, and any
     * overlay added here is cleared and drawn along with the rest.
     */
    private static final List<Overlay> ALL = List.of(
            PathDebugRenderer.INSTANCE,
            PerchDebugRenderer.INSTANCE,
            SwoopDebugRenderer.INSTANCE,
            NestPoiDebugRenderer.INSTANCE);

    /** One client debug overlay that can be drawn and cleared. */
    public interface Overlay {
        void render(PoseStack poseStack, MultiBufferSource bufferSource,
                    double camX, double camY, double camZ);

        void clear();
    }

    public static void clearAll() {
        for (Overlay overlay : ALL) overlay.clear();
    }

    public static void renderAll(PoseStack poseStack, MultiBufferSource bufferSource,
                                 double camX, double camY, double camZ) {
        for (Overlay overlay : ALL) overlay.render(poseStack, bufferSource, camX, camY, camZ);
    }
}
