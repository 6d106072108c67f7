package net.mehvahdjukaar.courier_owls.bird.pathfinding.debug;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;

/**
 * What the search did about being stuck on its target, for debug display.
 *
 * @param neededHelp            false when one pass got straight to the target - the normal case.
 * @param stalled               true when it stopped because the distance stopped shrinking rather
 *                              than because it hit its budget.
 * @param settledForKnownEntry  true when the search settled for the best entry it had rather
 *                              than reaching the target.
 * @param floodCells            the cells the flood settled. Empty when no flood ran.
 */
public record RescueReport(
        boolean neededHelp,
        boolean stalled,
        boolean settledForKnownEntry,
        boolean floodProvedUnreachable,
        int blindExpansions,
        int guidedExpansions,
        int floodSettledCount,
        List<FloodCell> floodCells,
        /** 0 when there was no landing ring; the size of the ring otherwise. */
        int ringSize,
        /** Nodes searched for the landing ring. */
        int ringExpansions,
        /** One of the ring's cells had already been searched. */
        boolean ringAlreadySettled
) {
    /**
     * The all-zero state. summary() on it reports that no search ran, because blindExpansions is
     * 0.
     */
    public static final RescueReport NONE = new RescueReport(false, false, false, false, 0, 0, 0, List.of(), 0, 0, false);

    /** A pass that needed no rescue. */
    public static RescueReport plain(int expansions, boolean settledForKnownEntry) {
        // No flood or ring fields are set, so summary() takes the first branch and never reaches
        // the flood text.
        return new RescueReport(false, false, settledForKnownEntry, false, expansions, 0, 0, List.of(), 0, 0, false);
    }

    public static RescueReport landingRing(int firstExpansions, boolean stalled, boolean settledForKnownEntry,
                                           int ringSize, int ringExpansions, boolean ringAlreadySettled) {
        // neededHelp is true but floodSettledCount is 0, so summary() ends in the "done without a
        // flood" wording.
        return new RescueReport(true, stalled, settledForKnownEntry, false, firstExpansions, 0, 0, List.of(),
                ringSize, ringExpansions, ringAlreadySettled);
    }

    /** One plain-language line describing how the search went. */
    public String summary() {
        // Without help, a zero expansion count means the search was skipped entirely, not that it
        // found nothing.
        if (!this.neededHelp) {
            return this.blindExpansions == 0
                    ? "no search ran (flown direct, already there, or no start cell)"
                    : String.format(Locale.ROOT, "%s, %,d nodes searched",
                            this.settledForKnownEntry ? "cut off, SETTLED for the best entry it had" : "straight to it",
                            this.blindExpansions);
        }
        var gaveUp = String.format(Locale.ROOT, "got stuck after %,d nodes (%s)%s",
                this.blindExpansions, this.stalled ? "stopped getting closer" : "hit its budget", ringPhrase());
        // The checks run in this order: no flood, then unreachable, then no retry, then retry. A
        // flood that settled no cells is treated as never run, even if floodProvedUnreachable is
        // set.
        if (!floodRan()) return gaveUp + ", done without a flood";
        if (this.floodProvedUnreachable) return gaveUp + ", flood says there is NO WAY IN";
        // A flood that ran but produced no guided expansions means the retry never happened.
        if (this.guidedExpansions == 0)
            return String.format(Locale.ROOT, "%s, flood gave up too (%,d cells), NO RETRY - best guess only",
                    gaveUp, this.floodSettledCount);
        return String.format(Locale.ROOT, "%s, flood mapped %,d cells, retry took %,d%s",
                gaveUp, this.floodSettledCount, this.guidedExpansions,
                this.settledForKnownEntry ? " (SETTLED for the best entry it had)" : "");
    }

    /** A flood that ran settled at least one cell. */
    private boolean floodRan() {
        return this.floodSettledCount > 0;
    }

    private String ringPhrase() {
        // ringSize 0 means no ring, so nothing is added to the text.
        if (this.ringSize <= 0) return "";
        return this.ringAlreadySettled
                ? String.format(Locale.ROOT, ", widened to a landing ring of %,d cells - one was ALREADY SEARCHED",
                        this.ringSize)
                : String.format(Locale.ROOT, ", widened to a landing ring of %,d cells (%,d more nodes)",
                        this.ringSize, this.ringExpansions);
    }

    public static RescueReport read(FriendlyByteBuf buf) {
        // Read order must match write() field for field. The booleans come first, then the three
        // counts, the cells, and the ring fields.
        return new RescueReport(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readList(b -> new FloodCell(b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readFloat())),
                buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(this.neededHelp);
        buf.writeBoolean(this.stalled);
        buf.writeBoolean(this.settledForKnownEntry);
        buf.writeBoolean(this.floodProvedUnreachable);
        buf.writeVarInt(this.blindExpansions);
        buf.writeVarInt(this.guidedExpansions);
        buf.writeVarInt(this.floodSettledCount);
        // Each cell goes out as three varints and a float, matching the lambda in read().
        buf.writeCollection(this.floodCells, (b, cell) -> {
            b.writeVarInt(cell.x);
            b.writeVarInt(cell.y);
            b.writeVarInt(cell.z);
            b.writeFloat(cell.distanceToGoal);
        });
        buf.writeVarInt(this.ringSize);
        buf.writeVarInt(this.ringExpansions);
        buf.writeBoolean(this.ringAlreadySettled);
    }

    /**
     * One flood-settled cell.
     *
     * @param distanceToGoal the flood's distance from this cell to the goal.
     */
    public record FloodCell(int x, int y, int z, float distanceToGoal) {
    }
}
