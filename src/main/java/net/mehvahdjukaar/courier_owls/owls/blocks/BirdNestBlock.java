package net.mehvahdjukaar.courier_owls.owls.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A nest an owl can claim and sit in: a tree hollow or a bird house.
 */
public class BirdNestBlock extends Block {

    /** Whether an owl sits in the nest now. */
    public static final BooleanProperty OCCUPIED = BooleanProperty.create("occupied");

    public BirdNestBlock(Properties properties) {
        super(properties);
        // createBlockStateDefinition runs inside super(), so OCCUPIED is defined by now; new nests
        // start empty.
        registerDefaultState(this.stateDefinition.any().setValue(OCCUPIED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Two states per nest; the nest POI matches both.
        builder.add(OCCUPIED);
    }
}
