// Stand-in for Minecraft's PoiManager: the level's points of interest, kept in a map by position.
package net.minecraft.world.entity.ai.village.poi;

import java.util.*;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();

    public Stream<PoiRecord> getInRange(Predicate<Holder<PoiType>> typePredicate, BlockPos pos, int radius, Occupancy occupancy) {
        double maxSqr = (double) radius * radius;
        return List.copyOf(records.values()).stream()
                .filter(r -> typePredicate.test(r.getPoiType()) && r.getPos().distSqr(pos) <= maxSqr && occupancy.getTest().test(r));
    }

    // Takes a ticket on the nearest matching record that has space.
    public Optional<BlockPos> take(Predicate<Holder<PoiType>> typePredicate, BiPredicate<Holder<PoiType>, BlockPos> posPredicate, BlockPos pos, int distance) {
        return getInRange(typePredicate, pos, distance, Occupancy.HAS_SPACE)
                .filter(r -> posPredicate.test(r.getPoiType(), r.getPos()))
                .min(Comparator.comparingDouble(r -> r.getPos().distSqr(pos)))
                .map(r -> {
                    r.acquireTicket();
                    return r.getPos();
                });
    }

    /**
     * An unknown position gives false here; Minecraft throws an IllegalStateException for a
     * position with no point of interest.
     */
    public boolean release(BlockPos pos) {
        PoiRecord record = records.get(pos);
        return record != null && record.releaseTicket();
    }

    public Optional<Holder<PoiType>> getType(BlockPos pos) { return Optional.ofNullable(records.get(pos)).map(PoiRecord::getPoiType); }
    /**
     * Replaces any record at the position, which resets its tickets; Minecraft keeps an existing
     * record of the same type.
     */
    public void add(BlockPos pos, Holder<PoiType> type) { records.put(pos, new PoiRecord(pos, type)); }
    public void remove(BlockPos pos) { records.remove(pos); }

    public enum Occupancy {
        HAS_SPACE(PoiRecord::hasSpace),
        IS_OCCUPIED(PoiRecord::isOccupied),
        ANY(r -> true);

        private final Predicate<? super PoiRecord> test;

        Occupancy(Predicate<? super PoiRecord> test) { this.test = test; }
        public Predicate<? super PoiRecord> getTest() { return test; }
    }
}
