// Stand-in for the maker's library: a loader for models with a "loader" key, plus the nested-model helper.
package net.mehvahdjukaar.moonlight.api.client.model;

import com.google.gson.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.*;
import net.minecraft.resources.ResourceLocation;

public interface CustomModelLoader {
    CustomGeometry deserialize(JsonObject json, JsonDeserializationContext context) throws JsonParseException;

    // A string names a model file; an object is an inline model.
    static BakedModel parseModel(JsonElement json, ModelBaker baker, java.util.function.Function<Material, TextureAtlasSprite> sprites, ModelState transform) {
        JsonObject model;
        if (json.isJsonObject()) model = json.getAsJsonObject();
        else if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) model = baker.readModel(ResourceLocation.parse(json.getAsString()));
        else throw new JsonParseException("expected a model id or object, got " + json);
        return baker.bake(model, sprites, transform);
    }
}
