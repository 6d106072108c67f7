// Stand-in for Minecraft's Player: hands, sneaking, and an inbox of what it is sent (never printed).
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Messages are only stored as prefixed text in inbox; in Minecraft a server player has them sent
 * to its client.
 */
public abstract class Player extends LivingEntity {
    public final List<String> inbox = new ArrayList<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private boolean shiftKeyDown;

    protected Player(Level level) { super(EntityType.PLAYER, level); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }
    public void sendSystemMessage(Component message) { inbox.add("[chat] " + message.getString()); }

    public void displayClientMessage(Component message, boolean actionBar) {
        inbox.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
