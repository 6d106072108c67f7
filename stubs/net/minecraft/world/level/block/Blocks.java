// Stand-in for Minecraft's Blocks: the few vanilla blocks the mod and its host use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of());
    public static final Block OAK_LOG = register("oak_log", BlockBehaviour.Properties.of());
    public static final Block OAK_LEAVES = register("oak_leaves", BlockBehaviour.Properties.of());
    public static final Block OAK_FENCE = register("oak_fence", BlockBehaviour.Properties.of());

    /**
     * Each block here is a plain Block with one state; in Minecraft OAK_LOG, OAK_LEAVES and
     * OAK_FENCE are Block subclasses with state properties.
     */
    private static Block register(String id, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block(properties));
    }
}
