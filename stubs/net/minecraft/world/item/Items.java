// Stand-in for Minecraft's Items: the vanilla items the mod's debug tools use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air");
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item BONE = register("bone");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item COAL = register("coal");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item FEATHER = register("feather");
    public static final Item COMPASS = register("compass");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item IRON_INGOT = register("iron_ingot");

    private static Item register(String id) {
        // Every item here is a plain Item with empty properties; in Minecraft some, such as
        // COMPASS, are Item subclasses.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties()));
    }
}
