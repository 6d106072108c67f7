package net.mehvahdjukaar.courier_owls.owls;

import java.util.Set;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.owls.blocks.BirdNestBlock;
import net.mehvahdjukaar.courier_owls.owls.entities.OwlEntity;
import net.mehvahdjukaar.moonlight.api.misc.RegSupplier;
import net.mehvahdjukaar.moonlight.api.platform.RegHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * What the owls add: their swoop memory, the owl itself, the nests it lives in (blocks and points
 * of interest) and the tag of mobs that fear it. Everything registers as this class loads.
 */
public class OwlMod {

    /** Set while an owl has committed to a dive and no longer steers by its trip. */
    public static final RegSupplier<MemoryModuleType<Unit>> SWOOP_GO = RegHelper.register(
            BirdMod.res("swoop_go"), MemoryModuleType::new, BuiltInRegistries.MEMORY_MODULE_TYPE);

    /**
     * Half a block wide and 0.9 tall.
     */
    public static final RegSupplier<EntityType<OwlEntity>> OWL = RegHelper.register(BirdMod.res("owl"),
            () -> EntityType.Builder.of(OwlEntity::new, MobCategory.CREATURE).sized(0.5f, 0.9f).build("owl"),
            BuiltInRegistries.ENTITY_TYPE);

    public static final RegSupplier<BirdNestBlock> TREE_HOLLOW = RegHelper.register(BirdMod.res("tree_hollow"),
            () -> new BirdNestBlock(BlockBehaviour.Properties.of()), BuiltInRegistries.BLOCK);
    /**
     * Both nests use default block properties and differ only by id.
     */
    public static final RegSupplier<BirdNestBlock> BIRD_HOUSE = RegHelper.register(BirdMod.res("bird_house"),
            () -> new BirdNestBlock(BlockBehaviour.Properties.of()), BuiltInRegistries.BLOCK);

    // Registered after their blocks, since a POI type is made from the block's states.
    public static final RegSupplier<PoiType> TREE_HOLLOW_POI = RegHelper.register(BirdMod.res("tree_hollow"),
            () -> nestPoi(TREE_HOLLOW.get()), BuiltInRegistries.POINT_OF_INTEREST_TYPE);
    /**
     * Shares the block's id without a clash, since each registry keeps its own names.
     */
    public static final RegSupplier<PoiType> BIRD_HOUSE_POI = RegHelper.register(BirdMod.res("bird_house"),
            () -> nestPoi(BIRD_HOUSE.get()), BuiltInRegistries.POINT_OF_INTEREST_TYPE);

    /** Mobs that run from owls; see {@code PreyFleesOwls}. */
    public static final TagKey<EntityType<?>> FEARS_OWLS = TagKey.create(Registries.ENTITY_TYPE, BirdMod.res("fears_owls"));

    /**
     * One owl per nest: every state matches, so the POI (and its ticket) survives the nest turning
     * occupied and back.
     */
    private static PoiType nestPoi(Block block) {
        // One ticket per nest and a valid range of 1; Set.copyOf takes both the empty and the
        // occupied state.
        return new PoiType(Set.copyOf(block.getStateDefinition().getPossibleStates()), 1, 1);
    }

    /** Loads this class, which registers all of the above, and says what was added. */
    public static void init() {
        // Reading the ids also forces this class to load, and so to register; the line shows only
        // at debug level.
        BirdMod.LOGGER.debug("owls registered: {}, nests {} and {}", OWL.getId(), TREE_HOLLOW.getId(), BIRD_HOUSE.getId());
    }
}
