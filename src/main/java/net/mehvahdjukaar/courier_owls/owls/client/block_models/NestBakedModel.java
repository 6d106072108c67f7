/*
 * Merges two baked models into one nest model. Body quads pass through unchanged. Eye quads are
 * run through a shared transformer on every call, so no lit copy is cached. The platform flag
 * fixes which parts each render layer gets. The particle icon and transforms come from the body
 * alone, so the eyes only ever add quads.
 */
package net.mehvahdjukaar.courier_owls.owls.client.block_models;

import java.util.ArrayList;
import java.util.List;

import net.mehvahdjukaar.moonlight.api.client.model.BakedQuadsTransformer;
import net.mehvahdjukaar.moonlight.api.client.model.CustomBakedModel;
import net.mehvahdjukaar.moonlight.api.client.model.ExtraModelData;
import net.mehvahdjukaar.moonlight.api.platform.PlatHelper;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The nest block model: a body plus emissive eyes. On Fabric both parts are returned for every layer;
 * otherwise the body goes to the solid layer and the lit eyes to the translucent layer.
 */
public class NestBakedModel implements CustomBakedModel {
    /**
     * Read once at class load; when true, the solid/translucent split in getBlockQuads is skipped
     * for every non-null layer.
     */
    private static final boolean SINGLE_PASS = PlatHelper.getPlatform().isFabric();
    /**
     * Sets emissivity 15 and turns off ambient occlusion for the eye quads, so they stand out from
     * the shaded body.
     */
    private static final BakedQuadsTransformer LIT = BakedQuadsTransformer.create()
            .applyingEmissivity(15)
            .applyingAmbientOcclusion(false);
    private final BakedModel body;
    private final BakedModel eyes;

    public NestBakedModel(BakedModel body, BakedModel eyes) {
        this.body = body;
        this.eyes = eyes;
    }

    @Override
    public List<BakedQuad> getBlockQuads(BlockState state, Direction side, RandomSource random,
                                         @Nullable RenderType layer, ExtraModelData data) {
        // A null layer returns only the body quads, with no eyes, even when SINGLE_PASS is set.
        if (layer == null) {
            return this.body.getQuads(state, side, random);
        }
        List<BakedQuad> quads = new ArrayList<>();
        // Any layer other than solid or translucent gets an empty list unless SINGLE_PASS is set.
        if (SINGLE_PASS || layer == RenderType.solid()) {
            quads.addAll(this.body.getQuads(state, side, random));
        }
        if (SINGLE_PASS || layer == RenderType.translucent()) {
            quads.addAll(LIT.transformAll(this.eyes.getQuads(state, side, random)));
        }
        return quads;
    }

    @Override public TextureAtlasSprite getBlockParticle(ExtraModelData data) { return this.body.getParticleIcon(); }
    @Override public boolean useAmbientOcclusion() { return true; }
    @Override public boolean isGui3d() { return true; }
    @Override public boolean usesBlockLight() { return true; }
    @Override public boolean isCustomRenderer() { return false; }
    @Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
    @Override public ItemTransforms getTransforms() { return this.body.getTransforms(); }
}
