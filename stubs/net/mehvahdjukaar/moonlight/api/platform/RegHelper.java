// Stand-in for the maker's library: registration helper, written from the mod's calls.
package net.mehvahdjukaar.moonlight.api.platform;

import java.util.function.Supplier;
import net.mehvahdjukaar.moonlight.api.misc.RegSupplier;
import net.minecraft.core.*;
import net.minecraft.resources.*;

public final class RegHelper {
    private record Entry<R>(R get, ResourceLocation getId, ResourceKey<R> getKey, Holder<R> getHolder) implements RegSupplier<R> {}

    // Registers at once: the value exists as soon as this returns.
    @SuppressWarnings("unchecked")
    public static <T, R extends T> RegSupplier<R> register(ResourceLocation id, Supplier<R> factory, Registry<T> registry) {
        R value = Registry.register(registry, id, factory.get());
        ResourceKey<?> key = ResourceKey.create(registry.key(), id);
        return new Entry<>(value, id, (ResourceKey<R>) key, (Holder<R>) (Holder<?>) registry.wrapAsHolder(value));
    }
}
