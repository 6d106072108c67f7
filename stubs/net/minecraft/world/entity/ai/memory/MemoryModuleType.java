// Stand-in for Minecraft's MemoryModuleType: a kind of brain memory, named by its registry id.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = register("attack_target");
    /**
     * Minecraft types this memory as WalkTarget, which also carries a speed and a reach distance,
     * not a bare BlockPos.
     */
    public static final MemoryModuleType<BlockPos> WALK_TARGET = register("walk_target");
    public static final MemoryModuleType<Long> CANT_REACH_WALK_TARGET_SINCE = register("cant_reach_walk_target_since");

    public MemoryModuleType() { }

    private static <U> MemoryModuleType<U> register(String id) {
        return Registry.register(BuiltInRegistries.MEMORY_MODULE_TYPE, ResourceLocation.withDefaultNamespace(id), new MemoryModuleType<U>());
    }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.MEMORY_MODULE_TYPE.getKey(this)); }
}
