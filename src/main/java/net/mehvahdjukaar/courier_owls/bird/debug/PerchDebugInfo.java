package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Perch-search diagnostic. Two shapes share the record:
 *
 * <ul>
 *   <li><b>Search rows</b> — {@link #columnsSampled} &gt; 0: a snapshot of the perch search with its
 *       candidates above and below.</li>
 *   <li><b>Decision rows</b> — {@link #columnsSampled} == 0: a single outcome named by
 *       {@link #state}.</li>
 * </ul>
 *
 * @param birdPos          the bird's position at snapshot time
 * @param chosen           picked perch, or null
 * @param state            perch-search state / decision name at snapshot time
 * @param aboveCandidates  candidates above
 * @param belowCandidates  candidates below
 * @param columnsSampled   columns sampled so far; 0 marks a decision row
 * @param nest             the nest, or null
 */
public record PerchDebugInfo(Vec3 birdPos,
                             @Nullable BlockPos chosen,
                             String state,
                             List<BlockPos> aboveCandidates,
                             List<BlockPos> belowCandidates,
                             int columnsSampled,
                             @Nullable BlockPos nest) {

    /** A decision moment: just the spot (plus {@code chosen} when a perch was adopted) and the state. */
    public static PerchDebugInfo state(Vec3 birdPos, @Nullable BlockPos chosen, String state) {
        // Zero columns and empty candidate lists mark this as a decision row, so isSearch returns
        // false.
        return new PerchDebugInfo(birdPos, chosen, state, List.of(), List.of(), 0, null);
    }

    /** A homing-decision moment: the state and the nest. */
    public static PerchDebugInfo nest(Vec3 birdPos, BlockPos nest, String state) {
        // chosen is always null here and nest is set; columnsSampled 0 still makes it a decision
        // row.
        return new PerchDebugInfo(birdPos, null, state, List.of(), List.of(), 0, nest);
    }

    public static PerchDebugInfo read(FriendlyByteBuf buf) {
        return new PerchDebugInfo(
                buf.readVec3(),
                buf.readNullable(FriendlyByteBuf::readBlockPos),
                buf.readUtf(),
                buf.readList(FriendlyByteBuf::readBlockPos),
                buf.readList(FriendlyByteBuf::readBlockPos),
                buf.readVarInt(),
                buf.readNullable(FriendlyByteBuf::readBlockPos)
        );
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVec3(birdPos);
        buf.writeNullable(chosen, FriendlyByteBuf::writeBlockPos);
        buf.writeUtf(state);
        buf.writeCollection(aboveCandidates, FriendlyByteBuf::writeBlockPos);
        buf.writeCollection(belowCandidates, FriendlyByteBuf::writeBlockPos);
        buf.writeVarInt(columnsSampled);
        buf.writeNullable(nest, FriendlyByteBuf::writeBlockPos);
    }

    /** True for a search snapshot; false for a one-shot decision row. */
    public boolean isSearch() {
        // Any positive sample count counts as a search snapshot; 0 is kept for decision rows, and
        // negative counts also read as decisions.
        return columnsSampled > 0;
    }

    public int candidateCount() {
        // Decision rows always return 0 because both candidate lists are empty.
        return aboveCandidates.size() + belowCandidates.size();
    }

    public @Nullable BlockPos chosen() {
        return chosen;
    }

    public @Nullable BlockPos nest() {
        return nest;
    }
}
