package net.mehvahdjukaar.courier_owls.bird.brain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A patrol: on a {@code PATROL_NOW} order (used up as it is read) the bird flies one loop of open
 * waypoints on a circle round where it is and back to the first, one trip after another.
 */
public class PatrolFlight {

    /**
     * Four waypoints 12 from the centre give offsets (12, 0), (0, 12), (-12, 0) and (0, -12),
     * because cos(pi/2) times 12 rounds to 0.
     */
    private static final int WAYPOINTS = 4;
    private static final int LOOP_RADIUS = 12;
    private static final int LOOP_RISE = 3;
    private static final double SPEED = 0.6;

    private final BaseBirdMob bird;
    /**
     * An empty loop means no patrol. With two or more waypoints, the last entry repeats the first.
     */
    private final List<BlockPos> loop = new ArrayList<>();
    /** The waypoint flown to now. */
    private int leg;

    public PatrolFlight(BaseBirdMob bird) {
        this.bird = bird;
    }

    /**
     * Why the bird won't patrol now, or null when it will: asleep, or still resting from the last
     * patrol ({@code ticksSincePatrol} of {@code patrolInterval}).
     */
    @Nullable
    public static String whyNotPatrolling(BaseBirdMob bird, int ticksSincePatrol, int patrolInterval) {
        if (bird.isSleepTime()) return "it sleeps by day";
        if (ticksSincePatrol < patrolInterval) {
            return String.format(Locale.ROOT, "it patrolled %d ticks ago and rests %d more",
                    ticksSincePatrol, patrolInterval - ticksSincePatrol);
        }
        return null;
    }

    /** An order waits, or a loop is being flown. */
    public boolean isWanted() {
        return !this.loop.isEmpty() || this.bird.getBrain().hasMemoryValue(BirdMod.PATROL_NOW.get());
    }

    /**
     * An order is erased even when refused, and that tick does nothing else.
     */
    public void tick() {
        Brain<?> brain = this.bird.getBrain();
        if (brain.hasMemoryValue(BirdMod.PATROL_NOW.get())) {
            brain.eraseMemory(BirdMod.PATROL_NOW.get());
            // an order comes with no rest to wait out, so only sleep refuses it
            if (whyNotPatrolling(this.bird, 0, 0) == null) start();
            return;
        }
        if (this.loop.isEmpty()) return;
        Trip trip = this.bird.trip();
        // dawn ends the patrol, and so does a trip someone else sent the bird on
        if (this.bird.isSleepTime() || !this.loop.get(this.leg).equals(trip.target())) {
            stop();
            return;
        }
        // A failed leg is skipped like a reached one, so the bird goes on to the next waypoint.
        if (trip.state() == Trip.State.ARRIVED || trip.state() == Trip.State.FAILED) flyLeg(this.leg + 1);
    }

    public void stop() {
        this.loop.clear();
        this.leg = 0;
    }

    private void start() {
        stop();
        Level level = this.bird.level();
        // The loop is centred three blocks above the bird's own block at the moment of the order.
        BlockPos centre = this.bird.blockPosition().above(LOOP_RISE);
        for (int i = 0; i < WAYPOINTS; i++) {
            double angle = 2 * Math.PI * i / WAYPOINTS;
            BlockPos point = centre.offset((int) Math.round(Math.cos(angle) * LOOP_RADIUS), 0,
                    (int) Math.round(Math.sin(angle) * LOOP_RADIUS));
            // the bird fits where the cell and the one above it are open; a blocked waypoint is left out
            if (!level.getBlockState(point).blocksMotion() && !level.getBlockState(point.above()).blocksMotion()) {
                this.loop.add(point);
            }
        }
        // back to the first waypoint closes the loop
        if (this.loop.size() > 1) this.loop.add(this.loop.get(0));
        // With no open waypoint, flyLeg stops at once. With one, the loop is that single leg.
        flyLeg(0);
    }

    /** Flies to waypoint {@code from}, or the first later one a trip can be set for; ends the loop past the last. */
    private void flyLeg(int from) {
        for (int i = from; i < this.loop.size(); i++) {
            // Leg is set before each attempt so that tick can match it against the trip target.
            this.leg = i;
            if (this.bird.trip().walkOrFlyTo(this.loop.get(i), 0, SPEED)) return;
        }
        stop();
    }
}
