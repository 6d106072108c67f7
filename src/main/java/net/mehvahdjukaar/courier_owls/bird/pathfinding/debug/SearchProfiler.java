package net.mehvahdjukaar.courier_owls.bird.pathfinding.debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

/**
 * Per-phase timing for one search, logged when the search ends.
 *
 * <p>All of it is gated on {@link DebugSwitches#profileSearches the profile switch}: with it off,
 * {@link #begin()} hands back {@link #NOT_TIMING} and {@link #end} does nothing.
 */
public final class SearchProfiler {

    /** Returned by {@link #begin()} when profiling is off, so {@link #end} can skip without a flag read. */
    private static final long NOT_TIMING = Long.MIN_VALUE;

    /**
     * The declaration order sets the order of lines in the log, and ordinals index the totals
     * arrays.
     */
    public enum Phase {
        PREPARE("prepare", "runs"),
        FIRST_ATTEMPT("attempt 1", "expansions"),
        LANDING_RING("ring", "expansions"),
        GUIDED("guided", "expansions"),
        FLOOD("flood", "cells settled"),
        NEIGHBORS("neighbours", "calls"),
        ENCLOSURE("enclosure", "cells measured"),
        PATH_TYPES("path types", "world reads");

        private final String label;
        private final String unit;

        Phase(String label, String unit) {
            this.label = label;
            this.unit = unit;
        }
    }

    /**
     * Cached once so the loops don't copy values() on every search.
     */
    private static final Phase[] PHASES = Phase.values();

    /** Totals for the current search, indexed by phase ordinal. */
    private static final long[] nanos = new long[PHASES.length];
    /**
     * The arrays are static, so only one search can be profiled at a time. Overlapping searches
     * would mix their totals.
     */
    private static final int[] calls = new int[PHASES.length];
    private static final int[] items = new int[PHASES.length];
    private static final List<String> notes = new ArrayList<>();
    private static long searchStart;

    private SearchProfiler() {
    }

    /** Start of a timed section, or {@link #NOT_TIMING} when profiling is off. */
    public static long begin() {
        return DebugSwitches.profileSearches ? System.nanoTime() : NOT_TIMING;
    }

    public static void end(Phase phase, long begunAt) {
        // A section begun with profiling off is never recorded, even if the switch is turned on
        // before it ends.
        if (begunAt == NOT_TIMING) return;
        int p = phase.ordinal();
        nanos[p] += System.nanoTime() - begunAt;
        calls[p]++;
    }

    /** For phases whose real work is a count rather than a time. */
    public static void count(Phase phase, int amount) {
        // This overwrites rather than adds, so the last count given for a phase wins.
        items[phase.ordinal()] = amount;
    }

    /** A verdict worth saying in words, after the numbers. Only built when profiling. */
    public static void note(Supplier<String> verdict) {
        // The supplier is evaluated only when profiling is on, so building the text costs nothing
        // otherwise.
        if (DebugSwitches.profileSearches) notes.add(verdict.get());
    }

    public static void startSearch() {
        // The totals are reset only here; without a matching call, the next search would carry
        // over the previous search's numbers.
        if (!DebugSwitches.profileSearches) return;
        Arrays.fill(nanos, 0L);
        Arrays.fill(calls, 0);
        Arrays.fill(items, 0);
        notes.clear();
        searchStart = System.nanoTime();
    }

    public static void endSearch(Mob bird, Set<BlockPos> targetPositions, RescueReport rescue) {
        if (!DebugSwitches.profileSearches) return;
        var totalMs = (System.nanoTime() - searchStart) / 1_000_000.0;
        var text = new StringBuilder(String.format(Locale.ROOT,
                "%n[bird path] %s -- %.2f ms total, %s", describe(bird, targetPositions), totalMs, rescue.summary()));
        for (var phase : PHASES) {
            // A phase is listed only if end() ran for it. A count without any timing is never
            // shown.
            if (calls[phase.ordinal()] == 0) continue;
            var ms = nanos[phase.ordinal()] / 1_000_000.0;
            // An explicit count is preferred; without one, the number of timed calls is used as
            // the amount of work.
            var count = items[phase.ordinal()] > 0 ? items[phase.ordinal()] : calls[phase.ordinal()];
            // A 0 ms total would divide by zero, so the percentage falls back to 0.
            text.append(String.format(Locale.ROOT, "%n  %-11s %8.2f ms  %3.0f%%  %,9d %s",
                    phase.label, ms, totalMs > 0 ? 100.0 * ms / totalMs : 0.0, count, phase.unit));
        }
        for (var note : notes) text.append(String.format(Locale.ROOT, "%n  * %s", note));
        BirdMod.LOGGER.info(text.toString());
    }

    private static String describe(Mob bird, Set<BlockPos> targetPositions) {
        var who = "bird " + bird.getId() + " to ";
        // A single target is printed by position; more than one is printed as a count only.
        return targetPositions.size() == 1
                ? who + targetPositions.iterator().next().toShortString()
                : who + targetPositions.size() + " targets";
    }
}
