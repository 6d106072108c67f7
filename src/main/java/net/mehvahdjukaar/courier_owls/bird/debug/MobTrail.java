package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.ArrayDeque;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * The last few seconds of a bird's flight: where it was and the forces it used, one sample a tick.
 * Each reset starts a new epoch, so the overlay can tell a fresh trail from an old one.
 */
public class MobTrail {

    /**
     * At one sample a tick, this holds 10 seconds of flight.
     */
    private static final int MAX_SAMPLES = 200;

    private final ArrayDeque<TrailSample> samples = new ArrayDeque<>();
    private int epoch;

    public void reset() {
        this.samples.clear();
        this.epoch++;
    }

    public void sample(Vec3 pos, float wingThrust, float fallPush, float fallPushFraction) {
        // The oldest sample is dropped first, so the deque never grows past MAX_SAMPLES.
        if (this.samples.size() == MAX_SAMPLES) this.samples.removeFirst();
        this.samples.addLast(new TrailSample(pos, wingThrust, fallPush, fallPushFraction));
    }

    public List<TrailSample> samples() {
        // This is an unmodifiable copy, so later samples don't change a list already handed out.
        return List.copyOf(this.samples);
    }

    public int epoch() {
        return this.epoch;
    }
}
