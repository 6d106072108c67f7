/*
 * Reads a nest model from JSON with two required entries: "model" for the body and "eyes". A
 * missing entry throws JsonParseException at load time. Both entries stay raw JSON and are baked
 * only when the returned geometry is invoked; the body becomes the first NestBakedModel argument.
 */
package net.mehvahdjukaar.courier_owls.owls.client.block_models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.mehvahdjukaar.moonlight.api.client.model.CustomGeometry;
import net.mehvahdjukaar.moonlight.api.client.model.CustomModelLoader;

public class NestModelLoader implements CustomModelLoader {

    @Override
    public CustomGeometry deserialize(JsonObject json, JsonDeserializationContext context) throws JsonParseException {
        JsonElement body = json.get("model");
        if (body == null) throw new JsonParseException("A nest model needs a \"model\"");

        JsonElement eyes = json.get("eyes");
        if (eyes == null) throw new JsonParseException("A nest model needs \"eyes\"");

        return (baker, sprites, transform) -> new NestBakedModel(
                CustomModelLoader.parseModel(body, baker, sprites, transform),
                CustomModelLoader.parseModel(eyes, baker, sprites, transform));
    }
}
