/*
 * Holds the mod id and the res helper that puts names in its namespace, and registers two brain
 * memory types. init wires the mod's common side: it loads the common config and the owls, and
 * registers the debug message for sending to clients. It then hooks right-clicks on blocks, the
 * end of each world tick, and each entity loading into a server level. ExampleHost calls init
 * once, from its static block, before any host is built.
 */
package net.mehvahdjukaar.courier_owls;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.mehvahdjukaar.courier_owls.bird.debug.BirdDebug;
import net.mehvahdjukaar.courier_owls.bird.debug.ClientBoundDebugMessage;
import net.mehvahdjukaar.courier_owls.configs.CommonConfigs;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.debug.NestPoiDebug;
import net.mehvahdjukaar.courier_owls.owls.entities.PreyFleesOwls;
import net.mehvahdjukaar.moonlight.api.misc.RegSupplier;
import net.mehvahdjukaar.moonlight.api.platform.RegHelper;
import net.mehvahdjukaar.moonlight.api.platform.network.NetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common entry: the birds' shared memories, then the owls, the configs, the debug
 * message and the handlers of the loader's events.
 */
public class BirdMod {

    /**
     * The namespace res puts every name in, and the logger's name.
     */
    public static final String MOD_ID = "courier_owls";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Where a bird was told to perch. */
    public static final RegSupplier<MemoryModuleType<BlockPos>> PERCH_POS = RegHelper.register(
            res("perch_pos"), MemoryModuleType::new, BuiltInRegistries.MEMORY_MODULE_TYPE);
    /** A patrol is wanted now. */
    public static final RegSupplier<MemoryModuleType<Unit>> PATROL_NOW = RegHelper.register(
            res("patrol_now"), MemoryModuleType::new, BuiltInRegistries.MEMORY_MODULE_TYPE);

    public static ResourceLocation res(String name) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, name);
    }

    /**
     * Registers handlers only; each call adds another set, so it is meant to run once per run.
     */
    public static void init() {
        CommonConfigs.init();
        OwlMod.init();
        NetworkHelper.registerClientBound(ClientBoundDebugMessage.TYPE);
        // BirdDebug may return null, meaning it had nothing to do; that becomes PASS so the click
        // carries on to other handlers instead of being answered.
        UseBlockCallback.EVENT.register((player, level, hand, hit) ->
                Objects.requireNonNullElse(BirdDebug.onRightClickBlock(player, level, hand, hit), InteractionResult.PASS));
        // Both debug handlers run after every world tick, BirdDebug's first since it registers
        // first.
        ServerTickEvents.END_WORLD_TICK.register(BirdDebug::onLevelTick);
        ServerTickEvents.END_WORLD_TICK.register(NestPoiDebug::onLevelTick);
        // Every Mob that loads into a server level gets the flee goal, whatever its kind; other
        // entities are left alone.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof Mob mob) PreyFleesOwls.addGoalTo(mob);
        });
    }
}
