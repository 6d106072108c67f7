package net.mehvahdjukaar.courier_owls.bird.debug;

import io.netty.buffer.ByteBuf;

import net.mehvahdjukaar.moonlight.api.util.codec.CodecUtils;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * One point of a bird's debug flight trail: where it was and the forces acting on it there.
 * Kept to three floats and a vector on the wire.
 */
public record TrailSample(Vec3 pos, float wingThrust, float fallPush, float fallPushFraction) {
    /**
     * Field order here is the wire order: position first, then the three floats as declared.
     * Reordering either side breaks decoding of samples sent by the other.
     */
    public static final StreamCodec<ByteBuf, TrailSample> STREAM_CODEC = StreamCodec.composite(
        CodecUtils.VEC3_STREAM_CODEC, TrailSample::pos,
        ByteBufCodecs.FLOAT, TrailSample::wingThrust,
        ByteBufCodecs.FLOAT, TrailSample::fallPush,
        ByteBufCodecs.FLOAT, TrailSample::fallPushFraction,
        TrailSample::new);
}
