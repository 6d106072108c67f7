package net.mehvahdjukaar.courier_owls.owls.debug;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * One clearance probe: where we asked about, the yaw it went out at, and what the world said
 * about it.
 * <p>
 * {@code rank} is its place in the order the strike planner tries them, or {@code -1} when it was
 * turned down and never ranked at all.
 */
public record StandoffCandidate(Vec3 at, int bearing, int rank, Reason reason) {

    /**
     * Why a point was turned down, with every way a clearance can fail kept distinct.
     */
    public enum Reason {
        ACCEPTED,
        NO_ROOM,
        DIVE_BLOCKED,
        TOO_LOW,
        NO_CLIMB_ROOM
    }

    /**
     * NO_ROOM and DIVE_BLOCKED count as clipped along with ACCEPTED; TOO_LOW and NO_CLIMB_ROOM do
     * not.
     */
    public boolean clipped() {return reason == Reason.ACCEPTED || reason == Reason.NO_ROOM || reason == Reason.DIVE_BLOCKED;}

    /**
     * Cached, since {@code Reason.values()} hands out a fresh array on every call.
     */
    private static final Reason[] REASONS = Reason.values();

    public static StandoffCandidate read(FriendlyByteBuf buf) {
        // Undoes the shifts in write, so the field order here must match it exactly.
        return new StandoffCandidate(buf.readVec3(), buf.readVarInt() - 180, buf.readVarInt() - 1,
                REASONS[buf.readByte()]);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVec3(at);
        // Yaw is -180..180, hence the +180: VarInts want non-negative.
        buf.writeVarInt(bearing + 180);
        // Unranked rides a LITERAL -1, which the +1/-1 shift maps to 0 on the wire and back again.
        buf.writeVarInt(rank + 1);
        // Sent as a byte ordinal, so reordering Reason changes the meaning of existing data, and
        // read indexes REASONS with the byte.
        buf.writeByte(reason.ordinal());
    }
}
