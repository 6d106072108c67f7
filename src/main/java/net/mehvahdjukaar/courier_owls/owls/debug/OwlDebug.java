/*
 * On right-clicking an owl with an iron ingot while debug tools are switched on, the server makes
 * sure the owl has a nest and sends it home, then reports the result on the player's action bar.
 * The owl keeps its current nest if it has one; otherwise the code finds a free hollow and claims
 * it. A null return leaves the ordinary interaction to run.
 */
package net.mehvahdjukaar.courier_owls.owls.debug;

import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.mehvahdjukaar.courier_owls.owls.entities.OwlEntity;
import net.mehvahdjukaar.courier_owls.owls.nest.NestManager;
import net.mehvahdjukaar.courier_owls.owls.nest.VisitNest;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

public final class OwlDebug {

    /**
     * Returns {@code null} when the debug tool does not apply, so the normal interaction goes on.
     */
    @Nullable
    public static InteractionResult onRightClick(OwlEntity owl, Player player, InteractionHand hand) {
        if (!DebugSwitches.debugTools || !player.getItemInHand(hand).is(Items.IRON_INGOT)) return null;

        // Only the server claims the nest and sends the owl off.
        if (owl.level() instanceof ServerLevel serverLevel) sendHome(serverLevel, owl, player);

        // Both sides return a result, so the client also stops the normal interaction instead of
        // passing the click through.
        return InteractionResult.sidedSuccess(owl.level().isClientSide);
    }

    private static void sendHome(ServerLevel level, OwlEntity owl, Player player) {
        // Only an owl with no nest searches for a hollow and claims one.
        BlockPos nest = NestManager.of(owl);
        if (nest == null) {
            nest = NestManager.findFreeHollow(level, owl);
            // A hollow that was found must still be claimed; if the search finds nothing or the
            // claim returns false, the owl is not sent.
            if (nest == null || !NestManager.claim(owl, nest)) {
                feedback(player, Component.literal("no free hollow to send it to").withStyle(ChatFormatting.RED));
                return;
            }
        }

        // At this point the owl always has a nest, either its own or the one just claimed.
        VisitNest.sendHome(owl);
        feedback(player, Component.literal("off home to " + nest.toShortString()));
    }

    /**
     * Shown on the action bar rather than in chat.
     */
    private static void feedback(Player player, Component message) {
        player.displayClientMessage(message, true);
    }
}
