package net.mehvahdjukaar.courier_owls.bird.debug;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Path debug data for one mob: its path snapshot, the half-width used for node boxes, and its
 * runtime flight state.
 */
public record PathDebugInfo(DebugPath path, float nodeHalfWidth, MobDebugInfo mob) {

    /**
     * DebugPath, the half-width and MobDebugInfo are read back to back in the same order write
     * emits them, with no separators between them.
     */
    public static PathDebugInfo read(FriendlyByteBuf buf) {
        return new PathDebugInfo(
                DebugPath.read(buf),
                buf.readFloat(),
                MobDebugInfo.read(buf)
        );
    }

    public void write(FriendlyByteBuf buf) {
        path.write(buf);
        buf.writeFloat(nodeHalfWidth);
        mob.write(buf);
    }
}
