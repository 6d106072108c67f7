// Stand-in for Minecraft's FriendlyByteBuf: VarInts, UTF strings, vectors, positions and lists over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.*;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public static int readVarInt(ByteBuf buf) { return (int) readVar(buf, 5); }
    public static ByteBuf writeVarInt(ByteBuf buf, int value) { return writeVar(buf, value & 0xFFFFFFFFL); }

    // 7 bits per byte, low groups first, high bit set on all but the last byte.
    private static long readVar(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << 7 * i;
            if (b >= 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    private static ByteBuf writeVar(ByteBuf buf, long value) {
        for (; (value & ~0x7FL) != 0; value >>>= 7) buf.writeByte((int) (value & 0x7F) | 0x80);
        return buf.writeByte((int) value);
    }

    public int readVarInt() { return readVarInt(this); }
    public FriendlyByteBuf writeVarInt(int value) { writeVarInt(this, value); return this; }
    public long readVarLong() { return readVar(this, 10); }
    public FriendlyByteBuf writeVarLong(long value) { writeVar(this, value); return this; }

    public String readUtf() {
        int n = readVarInt();
        // Decoded text is not checked against the 32767-character limit, and failures throw
        // IllegalStateException, while Minecraft throws DecoderException.
        if (n < 0 || n > 32767 * 3 || n > readableBytes()) throw new IllegalStateException("Bad string length " + n);
        String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
        skipBytes(n);
        return s;
    }

    public FriendlyByteBuf writeUtf(String s) {
        // Minecraft throws EncoderException here and also limits the UTF-8 byte length.
        if (s.length() > 32767) throw new IllegalStateException("String too long: " + s.length());
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length).writeBytes(bytes);
        return this;
    }

    public Vec3 readVec3() { return new Vec3(readDouble(), readDouble(), readDouble()); }
    public FriendlyByteBuf writeVec3(Vec3 v) { writeDouble(v.x).writeDouble(v.y).writeDouble(v.z); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }
    @Nullable public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> decoder) { return readBoolean() ? decoder.decode(this) : null; }

    public <T> void writeNullable(@Nullable T value, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeBoolean(value != null);
        if (value != null) encoder.encode(this, value);
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> decoder) {
        List<T> list = new ArrayList<>();
        for (int n = readVarInt(); list.size() < n; ) list.add(decoder.decode(this));
        return list;
    }

    public <T> void writeCollection(Collection<T> values, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeVarInt(values.size());
        values.forEach(v -> encoder.encode(this, v));
    }
}
