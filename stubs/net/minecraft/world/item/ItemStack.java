// Stand-in for Minecraft's ItemStack: one item held in a hand (no counts or components).
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) { this.item = item; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item item) { return getItem() == item; }
    /**
     * Ignores the count, unlike MC's isEmpty.
     */
    public boolean isEmpty() { return item == null || item == Items.AIR; }
}
