// Stand-in for the maker's library: registers custom model loaders into the stub ModelBaker.
package net.mehvahdjukaar.moonlight.api.platform;

import net.mehvahdjukaar.moonlight.api.client.model.CustomModelLoader;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.*;
import net.minecraft.resources.ResourceLocation;

public final class ClientHelper {
    public static void registerModelLoader(ResourceLocation id, CustomModelLoader loader) {
        ModelBaker.LOADERS.put(id, (json, baker) -> loader.deserialize(json, null)
                .bake(baker, m -> new TextureAtlasSprite(m.texture()), ModelState.identity()));
    }
}
