// Stand-in for Minecraft's PoiTypes: finds the registered point-of-interest type a block state belongs to.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
    public static Optional<Holder<PoiType>> forState(BlockState state) {
        return BuiltInRegistries.POINT_OF_INTEREST_TYPE.stream().filter(type -> type.is(state)).findFirst()
                .map(type -> BuiltInRegistries.POINT_OF_INTEREST_TYPE.wrapAsHolder(type));
    }
}
