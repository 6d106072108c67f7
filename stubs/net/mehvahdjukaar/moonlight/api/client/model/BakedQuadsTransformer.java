// Stand-in for the maker's library: copies quads with a set light emission and/or ambient occlusion.
package net.mehvahdjukaar.moonlight.api.client.model;

import java.util.*;
import net.minecraft.client.renderer.block.model.BakedQuad;

public final class BakedQuadsTransformer {
    private final int emission; // -1 / null: keep each quad's own
    private final Boolean ao;
    private BakedQuadsTransformer(int emission, Boolean ao) { this.emission = emission; this.ao = ao; }
    public static BakedQuadsTransformer create() { return new BakedQuadsTransformer(-1, null); }
    public BakedQuadsTransformer applyingEmissivity(int light) { return new BakedQuadsTransformer(light, ao); }
    public BakedQuadsTransformer applyingAmbientOcclusion(boolean on) { return new BakedQuadsTransformer(emission, on); }

    public List<BakedQuad> transformAll(List<BakedQuad> quads) {
        List<BakedQuad> out = new ArrayList<>();
        for (BakedQuad q : quads) {
            q = q.withLightEmission(emission < 0 ? q.getLightEmission() : emission);
            out.add(ao == null ? q : q.withAmbientOcclusion(ao));
        }
        return out;
    }
}
