/*
 * Renders the debug overlay as text after a searched flight. It then checks the overlay's labels
 * and its primitive counts as debug switches are turned on and off.
 */
package net.mehvahdjukaar.courier_owls;

import static org.junit.jupiter.api.Assertions.*;

import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import org.junit.jupiter.api.Test;

/** Job 8: the path overlay draws the flight when the client config asks for it. */
class PathOverlayTest {

    private final TestHost t = new TestHost();

    /**
     * Finds the first "<type>: N primitives" line and returns N. It returns 0 when the frame has
     * no such type.
     */
    private static int count(String frame, String type) {
        var match = java.util.regex.Pattern.compile(type + ": (\\d+) primitives").matcher(frame);
        return match.find() ? Integer.parseInt(match.group(1)) : 0;
    }

    @Test
    void drawsNodesLineTrailAndPanelOnlyWhenOn() {
        // The ghast tear used on 10 63 0 orders a flight to the cell above, 10, 64, 0, behind the
        // wall.
        t.run("fill 5 64 -3 5 70 3 stone", "spawn owl 0.5 66 0.5", "use ghast_tear 10 63 0", "tick 10");
        assertEquals("0 texts\n", t.run("render").lines().findFirst().orElseThrow() + "\n", "off by default");

        String frame = t.run("config debug.path_debug true", "render");
        assertTrue(frame.contains("\"FLYING, steering\""), frame);
        assertTrue(frame.contains("\"searched to 10, 64, 0, 3 waypoints, direct line blocked at 5, 65, 0\""), frame);
        assertTrue(frame.contains("\"straight to it, 113 nodes searched\""), frame);
        int quads = count(frame, "debug_quads");
        int lines = count(frame, "lines");
        // Needs at least 6 × 3 = 18 quads and more than 10 lines.
        assertTrue(quads >= 6 * 3 && lines > 10, frame);

        t.run("config debug.thrust_arrows false");
        assertTrue(count(t.run("render"), "lines") < lines, "the trail's arrows go with their switch");

        // The order is given again with search data collection on. Its open and closed sets must
        // add more than 300 quads.
        DebugSwitches.collectDebugData = true;
        t.run("use ghast_tear 10 63 0", "tick 1");
        assertTrue(count(t.run("render"), "debug_quads") > quads + 6 * 50, "the open and closed sets are drawn");

        // Once the bird leaves, the frame is empty again.
        t.run("leave");
        assertTrue(t.run("render").startsWith("0 texts"));
    }
}
