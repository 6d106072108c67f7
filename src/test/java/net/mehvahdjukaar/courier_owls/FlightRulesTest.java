/*
 * Checks three things against hand-worked numbers: the throttle profile's speed caps along a fixed
 * polyline, the trip's choice between a direct line and a searched path round a stone wall, and
 * the SableCompat helpers on a plain server level. The trip test also flips ablation switches to
 * see how the route changes. Each test gets its own TestHost and drives it with text commands.
 */
package net.mehvahdjukaar.courier_owls;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.envelope.FlightEnvelope;
import net.mehvahdjukaar.courier_owls.bird.envelope.ThrottleProfile;
import net.mehvahdjukaar.courier_owls.bird.line.FlightLine;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.TrimClip;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.mehvahdjukaar.courier_owls.configs.AblationSwitches;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The rules the flight rests on: speed limits, the trip's choice and trim, and job 16's compat maths. */
class FlightRulesTest {

    private final TestHost t = new TestHost();

    @Test
    void limitsSlowForCornersAndBrakeToTheEnd() {
        // The checks below take 0.5 as the top speed and 0.06 as the braking rate. The line runs
        // 10 blocks along x, turns a right angle for 10 blocks along z, then goes 1 block more, so
        // it is 21 blocks long.
        var envelope = new FlightEnvelope(0.5, 0.04, 0.06, 0.03, 0.04);
        var line = new FlightLine(new Vec3[]{Vec3.ZERO, new Vec3(10, 0, 0), new Vec3(10, 0, 10), new Vec3(10, 0, 11)});
        var profile = new ThrottleProfile(envelope, line);
        assertEquals(0.25, profile.limitAtNode(1), 1e-9, "a right angle halves the top speed");
        assertEquals(ThrottleProfile.ARRIVAL_SPEED, profile.limitAtNode(3), 1e-9);
        // one block before the end the bird can only be as fast as braking to the arrival speed allows
        assertEquals(Math.sqrt(0.05 * 0.05 + 2 * 0.06 * 1), profile.limitAtNode(2), 1e-9);
        // Samples every half block of the 21-block line. No point may go over the top speed, or
        // over the braking cap for the distance still left.
        for (double arc = 0; arc <= line.length(); arc += 0.5) {
            assertTrue(profile.speedLimitAt(arc) <= 0.5 + 1e-9);
            double toEnd = line.length() - arc;
            assertTrue(profile.speedLimitAt(arc) <= Math.sqrt(0.05 * 0.05 + 2 * 0.06 * toEnd) + 1e-9, "at " + arc);
        }
        // Arc 15 is the whole 10-block first leg plus 5 blocks of the second. An arc past the
        // 21-block length stays at the last point.
        assertEquals(new Vec3(10, 0, 5), line.pointAt(15));
        assertEquals(new Vec3(10, 0, 11), line.pointAt(99));
    }

    @Test
    void tripFliesDirectWhenClearAndTrimsASearchedPath() {
        // A stone wall at x = 5 spans z -3..3 and y 64..70. The owl starts west of it, near the
        // origin.
        t.run("fill 5 64 -3 5 70 3 stone", "spawn owl 0.5 66 0.5");
        BaseBirdMob owl = t.bird();
        Trip trip = owl.trip();
        // This target is clear of the wall, so the route is the straight line: a path of only the
        // start and the end.
        assertTrue(trip.walkOrFlyTo(new BlockPos(0, 66, -6), 0, 0.8));
        assertTrue(trip.routeReport().direct());
        assertEquals(2, owl.getNavigation().getPath().getNodeCount());

        // The eastern target lies behind the wall, and the direct line is reported blocked by the
        // wall block at 5, 65, 0.
        assertTrue(trip.walkOrFlyTo(new BlockPos(10, 64, 0), 0, 0.8));
        assertFalse(trip.routeReport().direct());
        assertEquals(new BlockPos(5, 65, 0), BlockPos.containing(trip.routeReport().directBlocker().getCenter()));
        var kept = owl.getNavigation().getPath();
        // Trimming dropped nodes. Each leg that remains, taken between node centres, must clip
        // through with no blocker.
        assertTrue(kept.getNodeCount() < trip.untrimmedPath().getNodeCount());
        for (int i = 1; i < kept.getNodeCount(); i++) {
            var from = Vec3.atCenterOf(kept.getNodePos(i - 1));
            assertNull(Trip.clip(owl.level(), from, Vec3.atCenterOf(kept.getNodePos(i))).blocker(), "leg " + i);
        }
        // The first trim clip here is not a retry. Among all the clips, at least one hit a block
        // and at least one was retried.
        List<TrimClip> clips = trip.trimClips();
        assertFalse(clips.get(0).retry());
        assertTrue(clips.stream().anyMatch(TrimClip::blocked) && clips.stream().anyMatch(TrimClip::retry));

        // With trimming off, no untrimmed path and no clips are kept. With direct flight off, the
        // last comma-separated part of the route line names that switch.
        AblationSwitches.trimSearchedPaths = false;
        assertTrue(trip.walkOrFlyTo(new BlockPos(10, 64, 0), 0, 0.8));
        assertNull(trip.untrimmedPath());
        assertTrue(trip.trimClips().isEmpty());
        AblationSwitches.directFlight = false;
        assertTrue(trip.walkOrFlyTo(new BlockPos(0, 66, -6), 0, 0.8));
        assertEquals("direct flight off", trip.routeReport().line().substring(trip.routeReport().line().lastIndexOf(", ") + 2));
    }

    @Test
    void compatPassesPositionsThroughAndMeasuresPlainly() {
        var level = t.host.server;
        // On a plain level these give the block centre (+0.5 on each axis) and the bottom centre
        // (+0.5 on x and z only). The distance is the square of a 3-4-5 triangle's long side,
        // which is 25.
        assertEquals(new Vec3(3.5, 64.5, -1.5), SableCompat.centerOfinWS(level, new BlockPos(3, 64, -2)));
        assertEquals(new Vec3(3.5, 64, -1.5), SableCompat.bottomCenterOfinWS(level, new BlockPos(3, 64, -2)));
        assertEquals(25, SableCompat.distSqr(level, Vec3.ZERO, new Vec3(3, 0, 4)), 1e-9);
        assertFalse(SableCompat.isUnresolvedPlot(level, BlockPos.ZERO));
    }
}
