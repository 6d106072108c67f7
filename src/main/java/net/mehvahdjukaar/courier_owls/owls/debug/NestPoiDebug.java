package net.mehvahdjukaar.courier_owls.owls.debug;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.debug.DebugChannel;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.blocks.BirdNestBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mirrors our {@code tree_hollow}/{@code bird_house} points of interest so the client can draw where
 * nests are registered, whether anything is using them, and what is sitting inside.
 */
public class NestPoiDebug {

    /**
     * Pushes every 40 game ticks, once every two seconds at the normal 20 ticks per second, rather
     * than every tick.
     */
    private static final int PUSH_INTERVAL = 40;
    private static final int SEARCH_RADIUS = 64;

    public static void onLevelTick(ServerLevel level) {
        // The channel check comes first so a disabled channel costs nothing beyond one flag read.
        if (!DebugChannel.NEST_POI.isEnabled() || level.getGameTime() % PUSH_INTERVAL != 0) return;
        for (ServerPlayer player : level.players()) {
            // Each player gets only the nests near their own block position, so two players far
            // apart see different lists.
            DebugChannel.NEST_POI.sendTo(player, gather(level, player.blockPosition()));
        }
    }

    private static List<NestPoiInfo> gather(ServerLevel level, BlockPos around) {
        // Occupancy ANY keeps full and empty nests alike, since the overlay shows both.
        return level.getPoiManager().getInRange(NestPoiDebug::isNest, around, SEARCH_RADIUS,
                        PoiManager.Occupancy.ANY)
                .map(record -> describe(level, record))
                .toList();
    }

    private static boolean isNest(Holder<PoiType> type) {
        return type.is(OwlMod.TREE_HOLLOW_POI.getKey()) || type.is(OwlMod.BIRD_HOUSE_POI.getKey());
    }

    private static NestPoiInfo describe(ServerLevel level, PoiRecord record) {
        BlockPos pos = record.getPos();
        // The POI only records where it is, not what it holds, so look at the block itself. The
        // chunk might have unloaded since the POI was written, in which case there is no answer.
        boolean owlInside = false;
        if (level.hasChunkAt(pos)) {
            BlockState state = level.getBlockState(pos);
            owlInside = state.hasProperty(BirdNestBlock.OCCUPIED) && state.getValue(BirdNestBlock.OCCUPIED);
        }
        // The second flag tells a tree hollow from a bird house; a POI with no free slots counts
        // as in use.
        return new NestPoiInfo(pos, record.getPoiType().is(OwlMod.TREE_HOLLOW_POI.getKey()),
                !record.hasSpace(), owlInside);
    }
}
