package net.mehvahdjukaar.courier_owls;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugOverlays;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.owls.client.block_models.NestModelLoader;
import net.mehvahdjukaar.moonlight.api.platform.ClientHelper;
import net.minecraft.world.phys.Vec3;

/**
 * The mod's client entry: the client config, the nest block models' loader and the debug overlays,
 * drawn each frame and cleared on leaving a server.
 */
public class BirdModClient {

    public static void init() {
        ClientConfigs.init();
        ClientHelper.registerModelLoader(BirdMod.res("nest"), new NestModelLoader());
        // Each frame after entities, the overlays get the camera position so they can draw
        // camera-relative.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            Vec3 cam = context.camera().getPosition();
            DebugOverlays.renderAll(context.matrixStack(), context.consumers(), cam.x, cam.y, cam.z);
        });
        // Clearing here keeps one server's overlays from showing on the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DebugOverlays.clearAll());
    }
}
