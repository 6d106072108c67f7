package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.bird.brain.PatrolFlight;
import net.mehvahdjukaar.courier_owls.bird.brain.PerchSearch;
import net.mehvahdjukaar.courier_owls.bird.client.debug.AnimationRig;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.navigator.BirdFlightNavigation;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.RescueReport;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Debugging for birds, aimed at pathfinding: right click with a ghast tear to path a nearby
 * bird to the block you clicked, and read off whether it reached, how long it took, how much
 * it cost, and whether the search had to rescue itself along the way.
 */
public class BirdDebug {

    /**
     * Radius of the box searched around the player's block; the "within 90 blocks" feedback
     * messages repeat this number, so they must change with it.
     */
    private static final double MOB_SEARCH_RADIUS = 90;

    /**
     * Passed both to the path search and to the trip, so the search and the flight agree on how
     * close counts as arrived.
     */
    private static final int ACCURACY = 0;

    private static final double TRAVEL_SPEED = 0.8;

    /**
     * How many ticks a chicken spawned by the swoop tool lives before it is discarded.
     */
    private static final long DOOMED_LIFETIME = 200;
    /**
     * Static and shared by every level; onLevelTick skips entries whose chicken is in another
     * level, so each level only discards its own.
     */
    private static final List<Doomed> DOOMED = new ArrayList<>();

    /**
     * Handles right clicks on blocks with one of the debug items. Returns null when the held
     * item is not a debug tool, so the click goes on as usual.
     */
    @Nullable
    public static InteractionResult onRightClickBlock(Player player, Level level, InteractionHand hand, BlockHitResult hitResult) {
        // Returning null here lets the click go on as usual when debug tools are switched off,
        // even with a debug item in hand.
        if (!DebugSwitches.debugTools) return null;

        ItemStack held = player.getItemInHand(hand);
        if (held.is(Items.GHAST_TEAR)) {
            // The action runs only on the server, but both sides return success so the client does
            // not fall through to the item's own use.
            if (level instanceof ServerLevel serverLevel) {
                onDebugToolUse(serverLevel, player, hitResult.getBlockPos());
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (held.is(Items.BONE)) {
            if (level instanceof ServerLevel serverLevel) {
                onSwoopToolUse(serverLevel, player, hitResult.getBlockPos());
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (held.is(Items.BLAZE_ROD)) {
            if (level instanceof ServerLevel serverLevel) {
                onPerchToolUse(serverLevel, player);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (held.is(Items.GOLD_INGOT)) {
            if (level instanceof ServerLevel serverLevel) {
                onPatrolToolUse(serverLevel, player);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        // Animation rig items cycle their channel on the client; sneaking cycles the other way.
        AnimationRig.Channel channel = rigChannel(held);
        if (channel != null) {
            // Rig channels are client state, so unlike the other tools this one acts only when the
            // level is the client's.
            if (level.isClientSide) {
                channel.cycle(player.isShiftKeyDown());
                player.displayClientMessage(AnimationRig.readout(), true);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return null;
    }

    /**
     * Which channel a held item drives, or null if it drives none.
     */
    @Nullable
    private static AnimationRig.Channel rigChannel(ItemStack stack) {
        if (stack.is(Items.COAL)) return AnimationRig.Channel.FORWARD;
        if (stack.is(Items.BLAZE_POWDER)) return AnimationRig.Channel.CLIMB;
        if (stack.is(Items.FEATHER)) return AnimationRig.Channel.PITCH;
        if (stack.is(Items.COMPASS)) return AnimationRig.Channel.HEAD_YAW;
        if (stack.is(Items.SPIDER_EYE)) return AnimationRig.Channel.HEAD_PITCH;
        return null;
    }

    /**
     * Bones spawn a chicken on the clicked block and set it as the attack target of the nearest
     * bird that has an attack target memory.
     */
    private static void onSwoopToolUse(ServerLevel level, Player player, BlockPos clickedPos) {
        // Only birds whose brain registers ATTACK_TARGET can be ordered to swoop; others are
        // skipped even when nearer.
        BaseBirdMob mob = findNearestBird(level, player,
                b -> b.getBrain().checkMemory(MemoryModuleType.ATTACK_TARGET, MemoryStatus.REGISTERED));
        if (mob == null) {
            feedback(player, Component.literal("no bird with an attack target memory within 90 blocks")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        Chicken chicken = EntityType.CHICKEN.create(level);
        // The factory can return null; then the tool does nothing and gives no feedback.
        if (chicken == null) return;
        // Sneaking spawns a chicken with AI that wanders; otherwise it stands still without AI.
        boolean moving = player.isShiftKeyDown();
        chicken.moveTo(Vec3.atBottomCenterOf(clickedPos.above()), player.getYRot(), 0);
        chicken.setNoAi(!moving);
        // Persistence stops the chicken despawning on its own; only the DOOMED list removes it.
        chicken.setPersistenceRequired();
        level.addFreshEntity(chicken);
        // Spawned chickens are discarded once their lifetime is up.
        DOOMED.add(new Doomed(chicken, level.getGameTime() + DOOMED_LIFETIME));

        // The trip and navigation are stopped and the perch and swoop memories erased so nothing
        // left over competes with the new attack target.
        mob.trip().cancel();
        mob.getNavigation().stop();
        mob.getBrain().eraseMemory(OwlMod.SWOOP_GO.get());
        mob.getBrain().eraseMemory(BirdMod.PERCH_POS.get());
        mob.getBrain().eraseMemory(MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        mob.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, chicken);
        feedback(player, Component.literal("swoop ordered onto a " + (moving ? "wandering" : "standing") + " chicken")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * A blaze rod asks the nearest perching bird to look for somewhere to settle.
     */
    private static void onPerchToolUse(ServerLevel level, Player player) {
        BaseBirdMob mob = findNearestBird(level, player,
                b -> b.getBrain().checkMemory(BirdMod.PERCH_POS.get(), MemoryStatus.REGISTERED));
        if (mob == null) {
            feedback(player, Component.literal("no bird with a perch memory within 90 blocks")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // A null result means no perch was found, and the bird's memories stay untouched.
        BlockPos perch = PerchSearch.DEFAULT.findPerch(mob);
        if (perch == null) {
            feedback(player, Component.literal("nothing to perch on around the bird")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // The perch is handed over as a brain memory rather than flown to directly.
        mob.trip().cancel();
        mob.getNavigation().stop();
        mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        mob.getBrain().eraseMemory(OwlMod.SWOOP_GO.get());
        mob.getBrain().eraseMemory(MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        mob.getBrain().setMemory(BirdMod.PERCH_POS.get(), perch);
        // The height is a block difference, e.g. perch at y 72 with the bird at y 68 reads "4 up";
        // it is negative for a perch below.
        feedback(player, Component.literal("perch ordered at " + perch.toShortString()
                        + ", " + (perch.getY() - mob.blockPosition().getY()) + " up")
                .withStyle(ChatFormatting.AQUA));
    }

    /**
     * A gold ingot sends the nearest bird off on a patrol now. If the bird cannot patrol, the
     * reason is reported instead.
     */
    private static void onPatrolToolUse(ServerLevel level, Player player) {
        BaseBirdMob mob = findNearestBird(level, player,
                b -> b.getBrain().checkMemory(BirdMod.PATROL_NOW.get(), MemoryStatus.REGISTERED));
        if (mob == null) {
            feedback(player, Component.literal("no bird with a patrol memory within 90 blocks")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        mob.trip().cancel();
        mob.getNavigation().stop();

        // Clear the memories that would compete with the patrol.
        Brain<?> brain = mob.getBrain();
        brain.eraseMemory(MemoryModuleType.ATTACK_TARGET);
        brain.eraseMemory(MemoryModuleType.WALK_TARGET);
        brain.eraseMemory(MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        brain.eraseMemory(BirdMod.PERCH_POS.get());

        // Checked after the competing memories are erased, so a reason returned is not caused by
        // the memories just cleared; a non-null result leaves PATROL_NOW unset.
        String blocker = PatrolFlight.whyNotPatrolling(mob, 0, 0);
        if (blocker != null) {
            feedback(player, Component.literal("bird " + mob.getId() + " will not patrol: " + blocker)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // The activity is read before PATROL_NOW is set, so the message shows what the bird was
        // doing when ordered.
        Activity activity = brain.getActiveNonCoreActivity().orElse(null);
        brain.setMemory(BirdMod.PATROL_NOW.get(), Unit.INSTANCE);
        feedback(player, Component.literal("patrol ordered on bird " + mob.getId()
                        + " (activity " + (activity == null ? "none" : activity.getName()) + "; owls only patrol at night)")
                .withStyle(ChatFormatting.AQUA));
    }

    /**
     * Discards spawned chickens in this level once their time is up, and forgets those that
     * have been removed, except those unloaded with their chunk.
     */
    public static void onLevelTick(ServerLevel level) {
        // Returns early so levels pay nothing when no chicken is pending.
        if (DOOMED.isEmpty()) return;
        long now = level.getGameTime();
        // A chicken whose chunk unloaded was saved with it and comes back as a new entity with
        // the same UUID; its entry waits for it and then follows the reloaded one.
        DOOMED.replaceAll(doomed -> doomed.chicken.getRemovalReason() == Entity.RemovalReason.UNLOADED_TO_CHUNK
                && level.getEntity(doomed.chicken.getUUID()) instanceof Chicken reloaded
                ? new Doomed(reloaded, doomed.diesAt) : doomed);
        DOOMED.removeIf(doomed -> {
            if (doomed.chicken.getRemovalReason() == Entity.RemovalReason.UNLOADED_TO_CHUNK) return false;
            // A chicken in another level is left for that level's tick and is dropped here only
            // once it has been removed.
            if (doomed.chicken.level() != level) return doomed.chicken.isRemoved();
            if (now >= doomed.diesAt) {
                doomed.chicken.discard();
            }
            // An entry stays until the chicken is actually removed, so one discarded at its
            // deadline leaves on this same pass.
            return doomed.chicken.isRemoved();
        });
    }

    private record Doomed(Chicken chicken, long diesAt) {
    }

    private static void onDebugToolUse(ServerLevel level, Player player, BlockPos clickedPos) {
        // The target is the block above the clicked face, so the bird aims for the air over the
        // block, not into it.
        BlockPos target = clickedPos.above();
        BaseBirdMob mob = findNearestBird(level, player);
        if (mob == null) {
            reportNoBird(player);
            return;
        }

        // Clear competing goals before searching.
        mob.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        mob.getBrain().eraseMemory(OwlMod.SWOOP_GO.get());
        mob.getBrain().eraseMemory(BirdMod.PERCH_POS.get());
        mob.getNavigation().stop();

        // The path is overlaid even when it falls short, so a failed search can still be
        // inspected.
        SearchRun lattice = runLattice(mob, target);
        if (lattice.path != null) {
            // Only send the bird off when the path reaches the target.
            if (lattice.path.canReach()) {
                mob.trip().walkOrFlyTo(target, ACCURACY, TRAVEL_SPEED);
            }
            broadcastPath(mob, lattice.path);
        }
        report(player, target, lattice);
    }

    /**
     * Sends the path to nearby players for the path overlay.
     */
    public static void broadcastPath(BaseBirdMob mob, @Nullable Path path) {
        // The last argument is half the bird's width, used as the node radius of the overlay.
        PathDebugPackets.sendPathFindingPacket(mob, path, mob.getBbWidth() / 2);
    }

    private static SearchRun runLattice(BaseBirdMob mob, BlockPos target) {
        BirdFlightNavigation navigation = mob.flightNavigation();
        // Only the search itself is timed; the trip and overlay that follow are not counted.
        long start = System.nanoTime();
        Path path = navigation.createPath(target, ACCURACY);
        long nanos = System.nanoTime() - start;
        return new SearchRun(path, nanos, navigation.rescueReport());
    }

    private static void report(Player player, BlockPos target, SearchRun lattice) {
        MutableComponent outcome = outcomeLine(lattice.path);

        chatLine(player, Component.literal("-- path to " + target.toShortString() + " --")
                .withStyle(ChatFormatting.DARK_AQUA));
        chatLine(player, outcome);
        // Red when the target was not reached, gold when reached with rescue help, white
        // otherwise.
        chatLine(player, Component.literal(lattice.rescue.summary())
                .withStyle(rescueColor(lattice.rescue, lattice.reached())));
        chatLine(player, costLine(lattice));

        // The outcome is also shown on the action bar, which is not gated by the chat switch.
        feedback(player, outcome);
    }

    private static MutableComponent outcomeLine(@Nullable Path path) {
        if (path == null) {
            return Component.literal("no path found").withStyle(ChatFormatting.RED);
        }
        if (!path.canReach()) {
            return Component
                    .literal(String.format(Locale.ROOT,
                            "did not reach - stops %.1f blocks short, not flown", path.getDistToTarget()))
                    .withStyle(ChatFormatting.RED);
        }
        // A reachable path may end on a cell short of the target; the rest is walked.
        double shortBy = path.getDistToTarget();
        // Anything more than half a block off counts as stopping at a nearby cell, e.g. 2.3 blocks
        // short is reported yellow.
        if (shortBy > 0.5) {
            return Component
                    .literal(String.format(Locale.ROOT,
                            "reached a cell %.1f blocks out, %d nodes. walking the rest",
                            shortBy, path.getNodeCount()))
                    .withStyle(ChatFormatting.YELLOW);
        }
        return Component
                .literal(String.format(Locale.ROOT, "reached, %d nodes", path.getNodeCount()))
                .withStyle(ChatFormatting.GREEN);
    }

    private static MutableComponent costLine(SearchRun lattice) {
        return Component
                .literal(String.format(Locale.ROOT, "cost %,d nodes / %.2f ms",
                        lattice.expansions(), lattice.millis()))
                .withStyle(ChatFormatting.AQUA);
    }

    private static ChatFormatting rescueColor(RescueReport rescue, boolean reached) {
        if (!reached) return ChatFormatting.RED;
        return rescue.neededHelp() ? ChatFormatting.GOLD : ChatFormatting.WHITE;
    }

    @Nullable
    private static BaseBirdMob findNearestBird(ServerLevel level, Player player) {
        return findNearestBird(level, player, b -> true);
    }

    /**
     * The nearest bird for which the predicate holds, rather than the nearest period.
     */
    private static BaseBirdMob findNearestBird(ServerLevel level, Player player, Predicate<BaseBirdMob> filter) {
        BlockPos center = player.blockPosition();
        AABB box = new AABB(center).inflate(MOB_SEARCH_RADIUS);
        List<BaseBirdMob> mobs = level.getEntitiesOfClass(BaseBirdMob.class, box, filter);
        // Distance is measured to the centre of the player's block, not the player's exact
        // position, so ties follow that point.
        return mobs.stream()
                .min(Comparator.comparingDouble(m -> m.distanceToSqr(
                        center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5)))
                .orElse(null);
    }

    private static void reportNoBird(Player player) {
        feedback(player, Component.literal("no bird within 90 blocks").withStyle(ChatFormatting.RED));
    }

    private static void chatLine(Player player, Component message) {
        // Chat lines are dropped when chat is disabled; the action bar feedback still shows.
        if (DebugSwitches.chatEnabled()) player.sendSystemMessage(message);
    }

    private static void feedback(Player player, Component message) {
        player.displayClientMessage(message, true);
    }

    /**
     * One search carried through the report: the path, how long the work took, and whether
     * arriving needed any help.
     */
    private record SearchRun(@Nullable Path path, long nanos, RescueReport rescue) {
        double millis() {
            return nanos / 1_000_000.0;
        }

        boolean reached() {
            return path != null && path.canReach();
        }

        int expansions() {
            // Cost is the sum of both kinds of expansions, e.g. 1,200 blind plus 300 guided
            // reports "cost 1,500 nodes".
            return rescue.blindExpansions() + rescue.guidedExpansions();
        }
    }
}
