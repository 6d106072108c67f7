// Stand-in for the maker's library: a registered value with its id, key and holder.
package net.mehvahdjukaar.moonlight.api.misc;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegSupplier<T> extends java.util.function.Supplier<T> {
    ResourceLocation getId();
    ResourceKey<T> getKey();
    Holder<T> getHolder();
}
