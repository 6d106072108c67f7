// Stand-in for the maker's library: an unbaked custom model that bakes into a CustomBakedModel.
package net.mehvahdjukaar.moonlight.api.client.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.*;

@FunctionalInterface
public interface CustomGeometry {
    CustomBakedModel bake(ModelBaker baker, java.util.function.Function<Material, TextureAtlasSprite> spriteGetter, ModelState transform);
}
