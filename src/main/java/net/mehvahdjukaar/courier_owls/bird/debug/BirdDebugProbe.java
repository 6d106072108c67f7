package net.mehvahdjukaar.courier_owls.bird.debug;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.RouteReport;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

/**
 * The debugging a bird carries with it, and the records kept for it.
 */
public class BirdDebugProbe {

    private final BaseBirdMob mob;
    /**
     * The path last issued to the bird, kept for the path overlay.
     */
    @Nullable
    private Path path;

    /**
     * Recent positions and flight forces of the bird.
     */
    private final MobTrail trail = new MobTrail();

    /**
     * Starts empty, so any non-empty first route line gets announced.
     */
    private String announcedRoute = "";

    public BirdDebugProbe(BaseBirdMob mob) {
        this.mob = mob;
    }

    public void onPathIssued(@Nullable Path path) {
        this.path = path;
        // A new path starts a fresh trail, so samples from the previous path are not drawn against
        // it.
        trail.reset();
    }

    public void tick() {
        // Route announcements do not depend on the path overlay.
        announceRouteChange();

        if (!DebugChannel.PATH.isEnabled()) return;

        boolean handFlown = mob.isFlightTakenOver();
        if (path != null || handFlown) {
            // Sample while the bird is hand flown or its navigation is still running.
            if (handFlown || !mob.getNavigation().isDone()) {
                trail.sample(mob.position(), mob.getWingThrust(), mob.currentFallPush(), mob.currentFallPushFraction());
            }
            // The overlay is resent every 5 ticks; a hand flown bird sends a null path, with its
            // trail still sampled.
            if (mob.tickCount % 5 == 0) {
                BirdDebug.broadcastPath(mob, handFlown ? null : path);
            }
        }
    }

    /**
     * Announces the bird's route to every player in its level, when route logging is on and
     * the route has changed since the last announcement.
     */
    private void announceRouteChange() {
        if (!DebugSwitches.logRouteChoices || !DebugSwitches.chatEnabled()) return;
        if (!(mob.level() instanceof ServerLevel level)) return;
        RouteReport report = mob.trip().routeReport();
        // Only a changed line is announced, so a steady route does not repeat in chat every tick.
        if (report.line().equals(announcedRoute)) return;
        announcedRoute = report.line();

        Component line = Component
                .literal("[bird " + mob.getId() + "] " + report.line())
                .withStyle(report.direct() ? ChatFormatting.AQUA
                        : ChatFormatting.GRAY);
        // Every player in the level receives it, with no distance limit, unlike channel overlays.
        for (ServerPlayer player : level.players()) {
            player.sendSystemMessage(line);
        }
    }

    public MobTrail trail() {
        return trail;
    }

    /**
     * The bird's current mode, as text.
     */
    public String modeName() {
        return mob.getMode().toString();
    }
}
