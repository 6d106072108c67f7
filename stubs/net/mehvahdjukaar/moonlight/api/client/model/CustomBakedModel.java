// Stand-in for the maker's library: a baked model whose quads depend on the render layer and model data.
package net.mehvahdjukaar.moonlight.api.client.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public interface CustomBakedModel extends BakedModel {
    List<BakedQuad> getBlockQuads(BlockState state, Direction side, RandomSource rand, @Nullable RenderType renderType, ExtraModelData data);
    TextureAtlasSprite getBlockParticle(ExtraModelData data);

    @Override default List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        return getBlockQuads(state, side, rand, null, ExtraModelData.EMPTY);
    }
    @Override default TextureAtlasSprite getParticleIcon() { return getBlockParticle(ExtraModelData.EMPTY); }
}
