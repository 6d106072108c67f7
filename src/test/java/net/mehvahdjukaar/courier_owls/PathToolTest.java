/*
 * Puts a stone wall between an owl near the origin and a target 10 blocks east. On that setup it
 * checks the tool's chat report, the flight search's steps and its giving up on an enclosed
 * target. It also checks turning round mid-flight, which route changes get announced, the
 * profiler's stderr log and debug data, and the freeze. Tests set static switches in ClientConfigs
 * and DebugSwitches directly.
 */
package net.mehvahdjukaar.courier_owls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs 1, 10, 11, 12 and 13: the path tool, its search, route announcements, profiling and the freeze. */
class PathToolTest {

    private final TestHost t = new TestHost();

    /** A wall between the owl at the origin and a target 10 blocks east. */
    private BaseBirdMob owlBehindWall() {
        t.run("fill 5 64 -3 5 70 3 stone", "spawn owl 0.5 66 0.5");
        return t.bird();
    }

    @Test
    void pathsAroundTheWallAndFliesThere() {
        BaseBirdMob owl = owlBehindWall();
        // Using the tool on block y 63 targets the cell above it, 10, 64, 0.
        String out = t.run("use ghast_tear 10 63 0");
        assertTrue(out.contains("[chat] -- path to 10, 64, 0 --"), out);
        assertTrue(out.contains("[chat] reached, "), out);
        assertTrue(out.contains("[chat] straight to it, "), out);
        assertTrue(out.contains("[chat] cost "), out);
        assertEquals(Trip.State.UNDERWAY, owl.trip().state());
        // After 150 ticks the owl must be within half a block of that cell's centre, 10.5, 64.5,
        // 0.5.
        t.run("tick 150");
        assertEquals(Trip.State.ARRIVED, owl.trip().state());
        assertTrue(owl.position().distanceTo(new Vec3(10.5, 64.5, 0.5)) < 0.5, owl.position().toString());
    }

    @Test
    void noBirdNear() {
        assertTrue(t.run("use ghast_tear 10 63 0").contains("[action bar] no bird within 90 blocks"));
    }

    @Test
    void searchGoesOnlyThroughOpenCellsAndGivesUpOnAnEnclosedTarget() {
        BaseBirdMob owl = owlBehindWall();
        // Asks the flight navigation for the path directly, without the tool.
        Path path = owl.flightNavigation().createPath(new BlockPos(10, 64, 0), 0);
        for (int i = 0; i < path.getNodeCount(); i++) {
            assertFalse(owl.level().getBlockState(path.getNodePos(i)).blocksMotion(), "node " + i);
            // A distSqr of at most 3 allows one block of change on each of the three axes at once,
            // so steps can be diagonal but never skip a cell.
            if (i > 0) assertTrue(path.getNodePos(i).distSqr(path.getNodePos(i - 1)) <= 3, "a step is to a neighbour");
        }
        assertEquals(new BlockPos(10, 64, 0), path.getNodePos(path.getNodeCount() - 1));
        // a stone box round the target: the budget runs out and the tool says so
        t.run("fill 9 63 -1 11 65 1 stone", "fill 10 64 0 10 64 0 air");
        assertNull(owl.flightNavigation().createPath(new BlockPos(10, 64, 0), 0));
        String out = t.run("use ghast_tear 10 63 0");
        assertTrue(out.contains("[chat] no path found") && out.contains("[chat] got stuck after ") && out.contains(" (hit its budget)"), out);
    }

    @Test
    void turnsRoundWhenRedirectedInFlight() {
        // The owl is redirected 16 ticks into a flight past a wall at x = 3, to a target on the
        // other side of its start. It must still arrive within 60 more ticks.
        t.run("spawn owl 0.5 65 0.5", "fill 3 64 -3 3 68 3 stone", "use ghast_tear 8 63 1", "tick 16", "use ghast_tear -7 63 -7", "tick 60");
        assertEquals(Trip.State.ARRIVED, t.bird().trip().state());
    }

    @Test
    void announcesRouteChangesOnlyWhenLoggingAndChatAreOn() {
        owlBehindWall();
        // One tick after the order, the route choice is announced.
        String out = t.run("use ghast_tear 10 63 0", "tick 1");
        assertTrue(out.contains("] searched to 10, 64, 0, 3 waypoints, direct line blocked at 5, 65, 0"), out);
        // a steady route is not repeated
        assertFalse(t.run("tick 5").contains("[bird"));
        // Turning chat logging off hides the next announcement. Turning route-choice logging off
        // hides it even with chat back on.
        ClientConfigs.DEBUG.chatLog = false;
        assertFalse(t.run("use ghast_tear 2 63 0", "tick 1").contains("direct to"));
        DebugSwitches.logRouteChoices = false;
        ClientConfigs.DEBUG.chatLog = true;
        assertFalse(t.run("use ghast_tear 0 63 4", "tick 1").contains("[bird"));
    }

    @Test
    void profilesAndTracesTheSearch() {
        BaseBirdMob owl = owlBehindWall();
        DebugSwitches.profileSearches = true;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Swaps System.err for a buffer and restores it in finally, so a failing search cannot
        // leave the stream captured.
        System.setErr(new PrintStream(log, true));
        try {
            owl.flightNavigation().createPath(new BlockPos(10, 64, 0), 0);
            DebugSwitches.profileSearches = false;
            // A second search, with profiling off and a different target, must leave no trace in
            // the log.
            owl.flightNavigation().createPath(new BlockPos(10, 64, 1), 0);
        } finally {
            System.setErr(err);
        }
        String text = log.toString();
        assertTrue(text.contains("[bird path] bird " + owl.getId() + " to 10, 64, 0 -- "), text);
        assertTrue(text.contains("attempt 1") && text.contains("neighbours") && text.contains("distinct cells closed"), text);
        assertFalse(text.contains("to 10, 64, 1"), "profiling off logs nothing");

        // Debug data is null unless collectDebugData is on. Once it is on, both the open and the
        // closed sets are non-empty.
        assertNull(owl.flightNavigation().createPath(new BlockPos(10, 64, 0), 0).debugData());
        DebugSwitches.collectDebugData = true;
        Path.DebugData data = owl.flightNavigation().createPath(new BlockPos(10, 64, 0), 0).debugData();
        assertTrue(data.closedSet().length > 0 && data.openSet().length > 0);
    }

    @Test
    void freezeHoldsTheBird() {
        BaseBirdMob owl = owlBehindWall();
        t.run("use ghast_tear 0 63 -6", "tick 5");
        ClientConfigs.DEBUG.freeze = true;
        // One tick lets the freeze take hold before the position is sampled. The next 20 ticks
        // must leave the position unchanged, and 5 ticks after thawing the owl moves again.
        t.run("tick 1");
        Vec3 held = owl.position();
        t.run("tick 20");
        assertEquals(held, owl.position());
        ClientConfigs.DEBUG.freeze = false;
        t.run("tick 5");
        assertNotEquals(held, owl.position());
    }
}
