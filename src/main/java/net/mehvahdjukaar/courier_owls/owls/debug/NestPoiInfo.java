package net.mehvahdjukaar.courier_owls.owls.debug;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

/**
 * One nest point of interest as the nest overlay sees it.
 *
 * @param hollow      a tree hollow rather than a bird house
 * @param ticketTaken an owl has claimed it
 * @param owlInside   the nest block says an owl sits in it
 */
public record NestPoiInfo(BlockPos pos, boolean hollow, boolean ticketTaken, boolean owlInside) {

    // The three flags travel as bits of one byte.
    private static final int HOLLOW = 1, TICKET_TAKEN = 2, OWL_INSIDE = 4;

    public static NestPoiInfo read(FriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // readByte is signed, but only the low three bits are tested, so the sign never matters.
        int flags = buf.readByte();
        return new NestPoiInfo(pos, (flags & HOLLOW) != 0, (flags & TICKET_TAKEN) != 0, (flags & OWL_INSIDE) != 0);
    }

    public void write(FriendlyByteBuf buf) {
        // Must mirror read: position first, then the one flags byte.
        buf.writeBlockPos(pos);
        buf.writeByte((hollow ? HOLLOW : 0) | (ticketTaken ? TICKET_TAKEN : 0) | (owlInside ? OWL_INSIDE : 0));
    }
}
