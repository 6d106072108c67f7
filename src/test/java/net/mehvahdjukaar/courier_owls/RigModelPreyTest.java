/*
 * Checks client-side pieces through the test host. These are the coal and feather tools that drive
 * the animation rig, the quad lists from the nest block model loader, and whether spawned prey
 * gets an avoid goal.
 */
package net.mehvahdjukaar.courier_owls;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5, 14 and 15: the animation rig, the nest model and prey fleeing owls. */
class RigModelPreyTest {

    private final TestHost t = new TestHost();

    @Test
    void rigPosesTheBirdOnTheClient() {
        t.run("spawn owl 0.5 66 0.5");
        // After two coal uses, the action bar reads the rig at forward +0.10, with climb and pitch
        // live.
        String out = t.run("use coal 0 63 0", "use coal 0 63 0");
        assertTrue(out.contains("[action bar] anim rig  fwd +0.10  climb live  pitch live"), out);
        String frame = t.run("use feather 0 63 0", "render");
        // 0.1 of the owl's sustained level thrust of 0.04, posed airborne though it sits
        assertTrue(frame.contains("wings forward +0.004 up +0.000 airborne, body pitch -90"), frame);
        // Sneaking uses turn the rig off, and the render then shows the bird grounded and level.
        out = t.run("use feather 0 63 0 sneak", "use coal 0 63 0 sneak", "use coal 0 63 0 sneak");
        assertTrue(out.endsWith("[action bar] anim rig off - bird flies its own wings\n"), out);
        assertTrue(t.run("render").contains("wings forward +0.000 up +0.000 grounded, body pitch 0"));
    }

    @Test
    void nestModelGivesTheBodyAndLitEyesPerLayer(@TempDir Path dir) throws Exception {
        // The layerless list has 6 quads. Each render layer lists 7, led by the eyes quad on the
        // north face at light 15.
        String out = t.run("model tree_hollow");
        assertTrue(out.contains("no layer: 6 quads down:"), out);
        // on Fabric, the stand-in platform's default, every layer gets the body and the eyes
        for (String layer : new String[]{"solid", "cutout", "translucent"}) {
            assertTrue(out.contains(layer + ": 7 quads north:block/nest_eyes(light 15) down:"), "lit, no ambient occlusion: " + out);
        }
        Path noEyes = dir.resolve("no_eyes.json");
        // A nest-loader model with a body but no eyes entry must fail with that message. The file
        // is written to JUnit's temporary directory.
        Files.writeString(noEyes, "{\"loader\": \"courier_owls:nest\", \"model\": \"courier_owls:block/tree_hollow_body\"}");
        assertTrue(t.run("model " + noEyes).contains("failed: A nest model needs \"eyes\""));
    }

    @Test
    void preyInTheTagGetsTheAvoidGoalWhenConfigured() {
        // Only the chicken gets AvoidEntityGoal; the cow keeps RandomStrollGoal alone.
        String out = t.run("spawn chicken 0 64 0", "spawn cow 0 64 0");
        assertTrue(out.contains("chicken") && out.contains("[RandomStrollGoal, AvoidEntityGoal]"), out);
        assertTrue(out.contains("cow") && out.contains("goals [RandomStrollGoal]\n"), out);
        // With prey_flees_owls off, a newly spawned chicken gets no avoid goal.
        out = t.run("config owls.prey_flees_owls false", "spawn chicken 0 64 0");
        assertTrue(out.contains("goals [RandomStrollGoal]\n"), out);
    }
}
