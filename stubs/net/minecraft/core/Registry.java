// Stand-in for Minecraft's Registry: an insertion-ordered id -> value table with holders.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.*;
import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> holders = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        add(registry, id, value);
        return value;
    }

    private static <V> void add(Registry<V> r, ResourceLocation id, V value) {
        // No freeze check exists here, while Minecraft's built-in registries reject registration
        // once frozen.
        if (r.byId.containsKey(id) || r.holders.containsKey(value)) throw new IllegalStateException("Duplicate registration of " + id + " in " + r.key.location());
        r.byId.put(id, value);
        r.holders.put(value, new Holder.Reference<>(ResourceKey.create(r.key, id), value));
    }

    /**
     * Unknown ids give null here, while Minecraft's block and item registries return air.
     */
    @Nullable public T get(ResourceLocation id) { return byId.get(id); }

    @Nullable public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = holders.get(value);
        return h == null ? null : h.key().location();
    }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = holders.get(value);
        if (h == null) throw new IllegalStateException(value + " is not registered in " + key.location());
        return h;
    }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Stream<T> stream() { return byId.values().stream(); }
}
