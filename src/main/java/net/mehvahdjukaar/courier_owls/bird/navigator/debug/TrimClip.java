package net.mehvahdjukaar.courier_owls.bird.navigator.debug;

import io.netty.buffer.ByteBuf;

import net.mehvahdjukaar.moonlight.api.util.codec.CodecUtils;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * One straight-line clip: the segment that was tested, how far along it stayed open, and
 * whether it was a retry.
 */
public record TrimClip(Vec3 start, Vec3 end, double open, boolean retry) {
    /**
     * Field order is the wire order; both ends must agree on it.
     */
    public static final StreamCodec<ByteBuf, TrimClip> STREAM_CODEC = StreamCodec.composite(
            CodecUtils.VEC3_STREAM_CODEC, TrimClip::start,
            CodecUtils.VEC3_STREAM_CODEC, TrimClip::end,
            ByteBufCodecs.DOUBLE, TrimClip::open,
            ByteBufCodecs.BOOL, TrimClip::retry,
            TrimClip::new);

    /** Whether the open stretch fell short of the whole segment. */
    public boolean blocked() {
        // A non-positive open length on a segment of any length counts as blocked; a zero-length
        // segment is never blocked.
        return this.open < this.start.distanceTo(this.end);
    }

    /** The furthest open point along the segment. */
    public Vec3 reach() {
        double length = this.start.distanceTo(this.end);
        // A zero-length segment returns end instead of dividing by zero, and an open length past
        // the end clamps to end.
        if (length <= 0 || this.open >= length) return this.end;
        // For example, a 10-block segment that is open for 4 blocks gives the point 40% of the way
        // from start to end.
        return this.start.lerp(this.end, this.open / length);
    }
}
