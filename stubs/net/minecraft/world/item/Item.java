// Stand-in for Minecraft's Item: a registered item kind, named by its registry id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    /**
     * The properties are ignored here, unlike MC.
     */
    public Item(Properties properties) { }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
    }
}
