// Stand-in for the maker's library: the Vec3 stream codec (three doubles).
package net.mehvahdjukaar.moonlight.api.util.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public final class CodecUtils {
    public static final StreamCodec<ByteBuf, Vec3> VEC3_STREAM_CODEC = StreamCodec.of(
            (buf, v) -> buf.writeDouble(v.x).writeDouble(v.y).writeDouble(v.z),
            buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
}
