/*
 * Drives a test host through tool uses, interactions and ticks. Each test then checks the owl's
 * brain memories, mode and position, or the text of the debug overlay. The home test runs
 * NestManager and VisitNest together: find a free hollow, claim its POI ticket, fly to the cell
 * above, and mark the block OCCUPIED.
 */
package net.mehvahdjukaar.courier_owls;

import static org.junit.jupiter.api.Assertions.*;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.blocks.BirdNestBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Chicken;
import org.junit.jupiter.api.Test;

/** Jobs 2, 3, 4, 6 and 9: the owl does what the tools order, and the overlays show it. */
class OwlOrdersTest {

    private final TestHost t = new TestHost();

    @Test
    void swoopsOnTheChickenAndTheChickenGoesLater() {
        // With no owl spawned, the bone finds no bird to take a target.
        assertTrue(t.run("use bone 6 63 6").contains("no bird with an attack target memory within 90 blocks"));
        t.run("spawn owl 0.5 70 0.5");
        BaseBirdMob owl = t.bird();
        assertTrue(t.run("use bone 6 63 6").contains("swoop ordered onto a standing chicken"));
        Chicken chicken = t.entity(Chicken.class);
        // Ticks one at a time, up to 150 ticks, and stops once the chicken drops below its
        // starting 10 health. SWOOP_GO is sampled on every tick because it need not still be set
        // when the loop ends.
        boolean committed = false;
        for (int i = 0; i < 150 && chicken.getHealth() == 10; i++) {
            t.run("tick 1");
            committed |= owl.getBrain().hasMemoryValue(OwlMod.SWOOP_GO.get());
        }
        assertTrue(committed, "SWOOP_GO was set on commit");
        assertTrue(chicken.getHealth() < 10, "the strike hurt the chicken");
        // The overlay text only appears once path_debug is on.
        String frame = t.run("config debug.path_debug true", "render");
        assertTrue(frame.contains("\"strike (committed)\""), frame);
        assertTrue(frame.contains("\"#1 "), "the best standoff is ranked first: " + frame);
        t.run("tick 200");
        assertTrue(chicken.isRemoved(), "discarded 200 ticks after it was spawned");
    }

    @Test
    void perchesOnTheNearestPostAbove() {
        // The fence column tops out at y 67, so the perch cell is the one above it, 4, 68, 4.
        t.run("fill 4 64 4 4 67 4 oak_fence", "spawn owl 0.5 66 0.5");
        assertTrue(t.run("use blaze_rod 0 63 0").contains("perch ordered at 4, 67, 4, 1 up"));
        t.run("tick 80", "config debug.path_debug true");
        assertEquals(BaseBirdMob.Mode.PERCHED, t.bird().getMode());
        assertEquals(new BlockPos(4, 68, 4), t.bird().blockPosition());
        String frame = t.run("render");
        assertTrue(frame.contains("\"perched\""), frame);
        assertTrue(frame.contains("body pitch 0, ") && frame.contains("head pitch 0\n"), "settling levels the bird: " + frame);
        assertTrue(frame.contains(" perches from "), "the search row keeps its candidates: " + frame);
        // Sending the bird off its perch clears the perched label.
        t.run("leave");
        assertFalse(t.run("render").contains("perched"));
    }

    @Test
    void nothingToPerchOnHighUp() {
        // At y 100 the owl is far above the ground, and the order reports nothing to perch on.
        t.run("spawn owl 0.5 100 0.5");
        assertTrue(t.run("use blaze_rod 0 63 0").contains("nothing to perch on around the bird"));
    }

    @Test
    void patrolsOnlyAtNight() {
        t.run("spawn owl 0.5 66 0.5");
        // The same gold ingot use is refused by day and accepted once the clock is set to night.
        assertTrue(t.run("use gold_ingot 0 63 0").contains("will not patrol: it sleeps by day"));
        String out = t.run("time night", "use gold_ingot 0 63 0");
        assertTrue(out.contains("patrol ordered on bird"), out);
        var start = t.bird().position();
        t.run("tick 30");
        // After 30 ticks the one-shot memory is gone and the bird has moved more than 3 blocks.
        assertFalse(t.bird().getBrain().hasMemoryValue(BirdMod.PATROL_NOW.get()), "the order is used up");
        assertTrue(t.bird().position().distanceTo(start) > 3);
    }

    @Test
    void goesHomeToAFreeHollow() {
        t.run("spawn owl 0.5 66 0.5", "spawn owl 2.5 66 0.5");
        // The second owl is addressed as first + 1, which relies on the two entity ids being
        // consecutive.
        int first = t.bird().getId();
        assertTrue(t.run("interact iron_ingot " + first).contains("no free hollow to send it to"));
        // Places one tree hollow. findFreeHollow picks it and claim takes its one ticket, so the
        // render shows it taken before the owl arrives.
        t.run("fill 16 64 16 16 64 16 tree_hollow");
        assertTrue(t.run("interact iron_ingot " + first).contains("off home to 16, 64, 16"));
        assertTrue(t.run("tick 40", "config debug.path_debug true", "render").contains("hollow, taken"));
        t.run("tick 80");
        // On arrival, VisitNest's enter sets OCCUPIED on the block and settles the owl as NESTED.
        assertTrue(t.host.server.getBlockState(new BlockPos(16, 64, 16)).getValue(BirdNestBlock.OCCUPIED));
        assertEquals(BaseBirdMob.Mode.NESTED, t.bird().getMode());
        assertTrue(t.run("tick 40", "render").contains("hollow, owl in"));
        // the one hollow is taken, so the second owl finds none
        assertTrue(t.run("interact iron_ingot " + (first + 1)).contains("no free hollow"));
    }
}
