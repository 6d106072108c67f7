package net.mehvahdjukaar.courier_owls.owls.nest;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.entities.OwlEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Which nest each owl holds. A claim takes the nest POI's one ticket, so no other owl finds it
 * free; owls are held weakly, so a gone owl drops out of the map.
 */
public final class NestManager {

    private static final int SEARCH_RADIUS = 48;
    /**
     * Held weakly by owl, so an owl nothing else refers to drops out once collected; claim keeps
     * one entry per owl.
     */
    private static final Map<OwlEntity, BlockPos> NESTS = new WeakHashMap<>();

    private NestManager() {
    }

    /** The owl's nest, or null when it has none (or its nest block is gone). */
    @Nullable
    public static BlockPos of(OwlEntity owl) {
        BlockPos nest = NESTS.get(owl);
        // a broken nest block takes its POI, and the ticket with it
        if (nest != null && owl.level() instanceof ServerLevel level && level.getPoiManager().getType(nest).isEmpty()) {
            NESTS.remove(owl);
            return null;
        }
        return nest;
    }

    /** The nearest tree hollow within 48 blocks that has a free ticket, or null. */
    @Nullable
    public static BlockPos findFreeHollow(ServerLevel level, OwlEntity owl) {
        Vec3 from = owl.position();
        // Only tree hollows are searched, though claim also accepts bird houses; HAS_SPACE leaves
        // out hollows whose ticket is taken.
        return level.getPoiManager()
                .getInRange(type -> type.is(OwlMod.TREE_HOLLOW_POI.getKey()), owl.blockPosition(), SEARCH_RADIUS,
                        PoiManager.Occupancy.HAS_SPACE)
                .map(PoiRecord::getPos)
                .min(Comparator.comparingDouble(pos -> SableCompat.distSqr(level, from, SableCompat.centerOfinWS(level, pos))))
                .orElse(null);
    }

    /** Takes the ticket of the nest at {@code nest} for the owl; false when it is not a free nest. */
    public static boolean claim(OwlEntity owl, BlockPos nest) {
        if (!(owl.level() instanceof ServerLevel level)) return false;
        PoiManager pois = level.getPoiManager();
        // Only the exact cell can match; an owl re-claiming the nest it holds gets false, as its
        // own ticket is already taken.
        if (pois.take(NestManager::isNest, (type, pos) -> pos.equals(nest), nest, 1).isEmpty()) return false;
        // The old ticket is released only after the new one is held, so a failed take keeps the
        // owl's current nest.
        BlockPos old = NESTS.put(owl, nest);
        // one nest per owl: moving out frees the old one for others
        if (old != null && !old.equals(nest)) pois.release(old);
        return true;
    }

    private static boolean isNest(Holder<PoiType> type) {
        return type.is(OwlMod.TREE_HOLLOW_POI.getKey()) || type.is(OwlMod.BIRD_HOUSE_POI.getKey());
    }
}
