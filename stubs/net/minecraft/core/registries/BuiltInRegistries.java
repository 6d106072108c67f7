// Stand-in for Minecraft's BuiltInRegistries: the registries the mod and its stand-ins register into.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<MemoryModuleType<?>> MEMORY_MODULE_TYPE = new Registry<>(Registries.MEMORY_MODULE_TYPE);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = new Registry<>(Registries.POINT_OF_INTEREST_TYPE);

    // the game's bootstrap: vanilla entries are registered before anyone looks them up by id
    static {
        java.util.Objects.hash(Blocks.AIR, Items.AIR, EntityType.CHICKEN, MemoryModuleType.ATTACK_TARGET);
    }
}
