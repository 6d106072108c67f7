/*
 * Packs one bird's path and flight state into a PathDebugInfo and sends it on the PATH debug
 * channel, doing nothing unless someone watches that bird. The path part comes from DebugPath.of,
 * which is fed the navigation's settings, throttle profile and flight line, the envelope's top
 * speed, the trip's untrimmed path and clips, and the last rescue report. The mob part is built by
 * mobInfo from the navigation's debug view, the probe's trail, the trip's route report and a
 * one-line summary of the brain.
 */
package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.stream.Collectors;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.navigator.BirdFlightNavigation;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.FlightDebugView;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.RouteReport;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a bird's path overlay and sends it on {@link DebugChannel#PATH}.
 */
public class PathDebugPackets {

    /** Sends the bird's path and flight state; a null path sends the flight state alone. */
    public static void sendPathFindingPacket(BaseBirdMob mob, @Nullable Path path, float nodeHalfWidth) {
        // building the snapshot walks the whole path, so skip it when no one would receive it
        if (!DebugChannel.PATH.isWatched(mob)) return;
        BirdFlightNavigation navigation = mob.flightNavigation();
        Trip trip = mob.trip();
        // Without a path, a placeholder path at the bird's block position is sent so the flight
        // state still reaches the overlay.
        DebugPath debugPath = path == null ? DebugPath.none(mob.blockPosition())
                : DebugPath.of(path, mob, navigation.settings(), navigation.throttleProfile(), navigation.flightLine(),
                mob.envelope().maxSpeed(), trip.untrimmedPath(), trip.trimClips(), navigation.rescueReport());
        DebugChannel.PATH.send(mob, new PathDebugInfo(debugPath, nodeHalfWidth, mobInfo(mob, navigation, trip)));
    }

    private static MobDebugInfo mobInfo(BaseBirdMob mob, BirdFlightNavigation navigation, Trip trip) {
        FlightDebugView view = navigation.debugView();
        MobTrail trail = mob.debugProbe().trail();
        RouteReport route = trip.routeReport();
        // The carrot exists only while a line is being flown; otherwise the bird's own position
        // stands in as the wanted point.
        Vec3 wanted = navigation.carrotPoint() != null ? navigation.carrotPoint() : mob.position();
        // The steering flag is simply the inverse of isDone, so the renderer shows the carrot
        // exactly while a plan is active.
        return new MobDebugInfo(navigation.isStuck(), navigation.isDone(), !navigation.isDone(),
                mob.debugProbe().modeName(), mob.position(), wanted, mob.getDeltaMovement(), mob.getYRot(),
                view.pathCursor(), view.pathLength(), view.offRoute(),
                view.timeoutTimer(), view.timeoutLimit(), view.ticksSinceStuckCheck(), view.profileSpeedHere(),
                trail.epoch(), trail.samples(), navigation.peakTakeOffAccel(), navigation.wingBrakeAccel(),
                view.cursorPos(), view.lookahead(), view.pullInAhead(),
                route.line(), route.directBlocker(), brain(mob.getBrain()));
    }

    /** The active activity and the memories that hold a value. */
    private static String brain(Brain<?> brain) {
        // Memory names are sorted so the text stays in a stable order between packets. With no
        // active activity and an empty memory map, the result is "no activity []".
        return brain.getActiveNonCoreActivity().map(Activity::getName).orElse("no activity")
                + brain.getMemories().keySet().stream().map(Object::toString).sorted()
                .collect(Collectors.joining(", ", " [", "]"));
    }
}
