// Stand-in for Minecraft's ModelBaker: reads block model JSON from the classpath and bakes its element faces.
package net.minecraft.client.resources.model;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class ModelBaker {
    public static final Map<ResourceLocation, BiFunction<JsonObject, ModelBaker, BakedModel>> LOADERS = new HashMap<>();
    private static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    public static BakedModel loadAndBake(ResourceLocation modelId) {
        return loadAndBake(new ModelBaker().readModel(modelId));
    }

    public static BakedModel loadAndBake(JsonObject json) {
        ModelBaker baker = new ModelBaker();
        if (!json.has("loader")) return baker.bake(json, m -> new TextureAtlasSprite(m.texture()), ModelState.identity());
        var loader = LOADERS.get(ResourceLocation.parse(json.get("loader").getAsString()));
        if (loader == null) throw new JsonParseException("Unknown model loader " + json.get("loader"));
        return loader.apply(json, baker);
    }

    /**
     * Models come from the classpath here, not from the game's resource manager, so resource packs
     * do not apply.
     */
    public JsonObject readModel(ResourceLocation id) {
        String file = "assets/" + id.getNamespace() + "/models/" + id.getPath() + ".json";
        try (InputStream in = ModelBaker.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new JsonParseException("Missing model " + file);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | IllegalStateException e) {
            throw new JsonParseException("Couldn't read model " + file, e);
        }
    }

    // One quad per element face; the state is always the identity here, so it changes nothing.
    public BakedModel bake(JsonObject model, Function<Material, TextureAtlasSprite> sprites, ModelState state) {
        // The parent key is not followed, so textures and elements come only from this JSON, while
        // Minecraft inherits them from parent models.
        Map<String, String> textures = new HashMap<>();
        if (model.has("textures")) model.getAsJsonObject("textures").asMap().forEach((k, v) -> textures.put(k, v.getAsString()));
        boolean ao = !model.has("ambientocclusion") || model.get("ambientocclusion").getAsBoolean();
        List<BakedQuad> unculled = new ArrayList<>();
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        TextureAtlasSprite first = null;
        for (JsonElement element : model.has("elements") ? model.getAsJsonArray("elements") : new JsonArray()) {
            for (var e : element.getAsJsonObject().getAsJsonObject("faces").entrySet()) {
                JsonObject face = e.getValue().getAsJsonObject();
                TextureAtlasSprite sprite = sprites.apply(material(textures, face.get("texture").getAsString()));
                if (first == null) first = sprite;
                // Element bounds and the face's uv, rotation and tint index are not read here.
                BakedQuad quad = new BakedQuad(direction(e.getKey()), sprite, 0, ao);
                if (!face.has("cullface")) unculled.add(quad);
                else culled.computeIfAbsent(direction(face.get("cullface").getAsString()), d -> new ArrayList<>()).add(quad);
            }
        }
        return new SimpleBakedModel(unculled, culled, ao,
                textures.containsKey("particle") || first == null ? sprites.apply(material(textures, "particle")) : first);
    }

    private static Direction direction(String name) {
        for (Direction d : Direction.values()) if (d.getName().equals(name)) return d;
        throw new JsonParseException("Unknown face " + name);
    }

    // A face names a texture key ("#body" or "body"); a value starting with '#' points at another key.
    private static Material material(Map<String, String> textures, String ref) {
        for (int i = 0; i < 16 && (ref = textures.get(ref.replaceFirst("^#", ""))) != null; i++) {
            if (!ref.startsWith("#")) return new Material(BLOCK_ATLAS, ResourceLocation.parse(ref));
        }
        return new Material(BLOCK_ATLAS, ResourceLocation.withDefaultNamespace("missingno"));
    }
}
