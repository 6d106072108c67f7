package net.mehvahdjukaar.courier_owls.bird.brain;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.bird.debug.DebugChannel;
import net.mehvahdjukaar.courier_owls.bird.debug.PerchDebugInfo;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;

/**
 * Flies a bird to the perch in its {@code PERCH_POS} memory and sits it on top. The memory stays
 * while the bird sits there; a trip that fails drops it.
 */
public class PerchFlight {

    private static final double SPEED = 0.8;
    /**
     * Every 20 ticks underway the state is reported again.
     */
    private static final int REPORT_INTERVAL = 20;

    private final BaseBirdMob bird;
    /** The perch flown to or sat on. */
    @Nullable
    private BlockPos perch;
    private boolean perched;
    private int ticks;

    public PerchFlight(BaseBirdMob bird) {
        this.bird = bird;
    }

    /** One server tick with {@code wanted} in the bird's perch memory. */
    public void tick(BlockPos wanted) {
        // Also true on the first tick, when perch is null. A changed order drops the current
        // flight and starts a new one.
        if (!wanted.equals(this.perch)) {
            this.perch = wanted;
            this.perched = false;
            fly();
            return;
        }
        // A perched bird stays until the memory changes or stop is called.
        if (this.perched) return;
        switch (this.bird.trip().state()) {
            case ARRIVED -> land();
            case FAILED -> drop("no way there");
            case UNDERWAY -> {
                if (++this.ticks % REPORT_INTERVAL == 0) report("travelling");
            }
            // the trip was cancelled under it while the order still stands: set off again
            case IDLE -> fly();
        }
    }

    /** Another behaviour took over; a later order starts afresh. */
    public void stop() {
        this.perch = null;
        this.perched = false;
    }

    private void fly() {
        this.ticks = 0;
        // The target is the cell above the perch, where the bird will stand.
        if (this.bird.trip().walkOrFlyTo(this.perch.above(), 0, SPEED)) report("travelling");
        else drop("no way there");
    }

    private void land() {
        // onto the top of the perch block, from the middle of the cell the trip ended in
        this.bird.setPos(SableCompat.bottomCenterOfinWS(this.bird.level(), this.perch.above()));
        this.bird.settle(BaseBirdMob.Mode.PERCHED);
        this.perched = true;
        report("perched");
    }

    /**
     * Erasing the memory keeps a failed order from being tried again every tick.
     */
    private void drop(String why) {
        DebugChannel.PERCH.send(this.bird, PerchDebugInfo.state(this.bird.position(), null,
                "perch at " + this.perch.toShortString() + " dropped: " + why));
        this.bird.getBrain().eraseMemory(BirdMod.PERCH_POS.get());
        stop();
    }

    private void report(String state) {
        DebugChannel.PERCH.send(this.bird, PerchDebugInfo.state(this.bird.position(), this.perch, state));
    }
}
