/*
 * Lets a debug user pin flight animation inputs to preset values instead of the bird's live ones.
 * Each Channel keeps a static preset index, so a setting applies to every caller until it is
 * cycled back to live. The static getters return the preset while a channel is faked and pass the
 * live value through otherwise, and readout summarises the current settings as one chat line.
 */
package net.mehvahdjukaar.courier_owls.bird.client.debug;

import java.util.Locale;

import net.mehvahdjukaar.courier_owls.bird.client.WingDrive;
import net.mehvahdjukaar.courier_owls.bird.envelope.FlightEnvelope;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class AnimationRig {
    /**
     * Preset index that means no override; cycling treats it as the slot just before index 0.
     */
    private static final int LIVE = -1;

    public enum Channel {
        FORWARD("fwd", "%+.2f", 0.0, 0.1, 0.2, 0.4, 0.7, 1.0),
        CLIMB("climb", "%+.2f", -1.0, -0.4, -0.1, 0.0, 0.1, 0.4, 1.0),
        PITCH("pitch", "%+.0f deg", -90, -60, -30, 0, 30, 60, 90),
        HEAD_YAW("headYaw", "%+.0f deg", -180, -135, -90, -45, 0, 45, 90, 135, 180),
        HEAD_PITCH("headPitch", "%+.0f deg", -90, -60, -30, 0, 30, 60, 90);

        private final String label;
        private final String format;
        private final double[] presets;
        private int preset = LIVE;

        Channel(String label, String format, double... presets) {
            this.label = label;
            this.format = format;
            this.presets = presets;
        }

        boolean faked() {
            return this.preset != LIVE;
        }

        /**
         * Only valid while faked: at LIVE the index is -1, so this would read presets[-1] and
         * throw.
         */
        double value() {
            return this.presets[this.preset];
        }

        /**
         * Steps through the presets and live as one ring. FORWARD has six presets: stepping
         * forward from live goes to 0, and from 5 the step 6 overflows back to live. Stepping
         * backwards from live gives -2, which wraps to 5, and from 0 it lands on live.
         */
        public void cycle(boolean backwards) {
            int step = this.preset + (backwards ? -1 : 1);
            this.preset = step >= this.presets.length ? LIVE : (step < LIVE ? this.presets.length - 1 : step);
        }

        String describe() {
            return this.faked() ? String.format(Locale.ROOT, this.format, this.value()) : "live";
        }
    }

    public static boolean active() {
        for (Channel channel : Channel.values()) {
            if (channel.faked()) return true;
        }
        return false;
    }

    /**
     * Once any channel is faked, even a pose-only one, a new drive is built: each unfaked thrust
     * takes the live value, and the last argument is false. With a FORWARD preset of 0.4 and a
     * sustained acceleration of 2.0, the forward thrust is 0.8.
     */
    public static WingDrive apply(FlightEnvelope envelope, WingDrive live) {
        if (!active()) return live;
        // A preset reads as throttle: multiples of the envelope's sustained
        // level-flight acceleration.
        double sustained = envelope.levelThrustAccel();
        double forward = Channel.FORWARD.faked() ? Channel.FORWARD.value() * sustained : live.forwardThrust();
        double climb = Channel.CLIMB.faked() ? Channel.CLIMB.value() * sustained : live.upThrust();
        return new WingDrive(forward, climb, false);
    }

    public static float bodyPitch(float live) {
        return Channel.PITCH.faked() ? (float) Channel.PITCH.value() : live;
    }

    public static float headYaw(float live) {
        return Channel.HEAD_YAW.faked() ? (float) Channel.HEAD_YAW.value() : live;
    }

    public static float headPitch(float live) {
        return Channel.HEAD_PITCH.faked() ? (float) Channel.HEAD_PITCH.value() : live;
    }

    public static Component readout() {
        if (!active()) {
            return Component.literal("anim rig off - bird flies its own wings").withStyle(ChatFormatting.GRAY);
        }
        StringBuilder line = new StringBuilder("anim rig");
        for (Channel channel : Channel.values()) {
            line.append("  ").append(channel.label).append(' ').append(channel.describe());
        }
        return Component.literal(line.append("  posed airborne").toString())
                .withStyle(ChatFormatting.LIGHT_PURPLE);
    }
}
