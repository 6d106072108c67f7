package net.mehvahdjukaar.courier_owls.owls.nest;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.bird.debug.DebugChannel;
import net.mehvahdjukaar.courier_owls.bird.debug.PerchDebugInfo;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.blocks.BirdNestBlock;
import net.mehvahdjukaar.courier_owls.owls.entities.OwlEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * An owl going home: it flies to the open cell above its nest and goes in, marking the nest
 * {@link BirdNestBlock#OCCUPIED}, and sits there until another order takes it out again. It sits
 * in the nest's mouth, the cell above, so a later trip still starts from open air.
 */
public class VisitNest {

    /**
     * Passed straight to the trip as its speed.
     */
    private static final double SPEED = 0.8;
    /**
     * While underway, one homing report every 20 ticks.
     */
    private static final int REPORT_INTERVAL = 20;

    private final OwlEntity owl;
    /** The nest flown to or sat in. */
    @Nullable
    private BlockPos nest;
    private boolean inside;
    private int ticks;

    public VisitNest(OwlEntity owl) {
        this.owl = owl;
    }

    /** Sends the owl to its nest, dropping whatever else it was ordered to do; nothing when it has none. */
    public static void sendHome(OwlEntity owl) {
        owl.visitNest().begin();
    }

    /** Homing or in the nest. */
    public boolean isActive() {
        return this.nest != null;
    }

    private void begin() {
        BlockPos home = NestManager.of(this.owl);
        if (home == null) return;
        Brain<?> brain = this.owl.getBrain();
        // Clears the orders that would pull the owl off the trip home.
        brain.eraseMemory(MemoryModuleType.ATTACK_TARGET);
        brain.eraseMemory(OwlMod.SWOOP_GO.get());
        brain.eraseMemory(BirdMod.PERCH_POS.get());
        brain.eraseMemory(BirdMod.PATROL_NOW.get());
        // Already sitting in this nest: no leave and re-enter, so the block stays occupied.
        if (this.inside && home.equals(this.nest)) {
            report("in the nest");
            return;
        }
        // Must come before the new nest is set: leave clears the old nest's occupied flag, then
        // nulls nest.
        leave();
        this.nest = home;
        this.ticks = 0;
        // The target is the mouth above the nest; tick compares against this same cell to see
        // whether the trip is still the one home.
        if (this.owl.trip().walkOrFlyTo(home.above(), 0, SPEED)) {
            report("homing");
        } else {
            report("no way home");
            // No route: not active, so tick does nothing.
            this.nest = null;
        }
    }

    public void tick() {
        if (this.nest == null) return;
        Trip trip = this.owl.trip();
        if (this.inside) {
            // a trip or a hand-flown flight means an order came in that needs no memory
            if (trip.state() == Trip.State.UNDERWAY || this.owl.isFlightTakenOver()) leave();
            return;
        }
        // the trip home was replaced (or cancelled) by another order
        if (!this.nest.above().equals(trip.target())) {
            this.nest = null;
            return;
        }
        switch (trip.state()) {
            case ARRIVED -> enter();
            case FAILED, IDLE -> {
                report("could not reach the nest");
                this.nest = null;
            }
            case UNDERWAY -> {
                // ticks restarts at 0 on each begin, so the first report falls on the 20th tick
                // underway.
                if (++this.ticks % REPORT_INTERVAL == 0) report("homing");
            }
        }
    }

    /** Leaves the nest if it sits in one (the nest turns unoccupied) and stops homing. */
    public void leave() {
        if (this.inside && this.nest != null) {
            Level level = this.owl.level();
            BlockState state = level.getBlockState(this.nest);
            // The block may have been replaced; then only this object's state is reset.
            if (state.hasProperty(BirdNestBlock.OCCUPIED)) {
                level.setBlockAndUpdate(this.nest, state.setValue(BirdNestBlock.OCCUPIED, false));
            }
            report("left the nest");
        }
        this.inside = false;
        this.nest = null;
    }

    private void enter() {
        Level level = this.owl.level();
        BlockState state = level.getBlockState(this.nest);
        // The nest block was broken or replaced during the trip.
        if (!state.hasProperty(BirdNestBlock.OCCUPIED)) {
            report("the nest is gone");
            this.nest = null;
            return;
        }
        level.setBlockAndUpdate(this.nest, state.setValue(BirdNestBlock.OCCUPIED, true));
        // Stands it on the bottom centre of the mouth cell, e.g. nest 3,64,-2 puts it at
        // 3.5,65,-1.5.
        this.owl.setPos(SableCompat.bottomCenterOfinWS(level, this.nest.above()));
        this.owl.settle(BaseBirdMob.Mode.NESTED);
        this.inside = true;
        report("in the nest");
    }

    private void report(String state) {
        DebugChannel.PERCH.send(this.owl, PerchDebugInfo.nest(this.owl.position(), this.nest, state));
    }
}
