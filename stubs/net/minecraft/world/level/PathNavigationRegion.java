// Stand-in for Minecraft's PathNavigationRegion: a read-only window of a level's blocks for path searches.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PathNavigationRegion {
    protected final Level level;
    private final int minChunkX, minChunkZ, maxChunkX, maxChunkZ;

    public PathNavigationRegion(Level level, BlockPos start, BlockPos end) {
        this.level = level;
        minChunkX = start.getX() >> 4; minChunkZ = start.getZ() >> 4; maxChunkX = end.getX() >> 4; maxChunkZ = end.getZ() >> 4;
    }

    // Outside the region's chunks or the build height reads as air, like MC's empty chunks.
    public BlockState getBlockState(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        if (cx < minChunkX || cx > maxChunkX || cz < minChunkZ || cz > maxChunkZ
                || pos.getY() < level.getMinBuildHeight() || pos.getY() >= level.getMaxBuildHeight()) {
            return Blocks.AIR.defaultBlockState();
        }
        return level.getBlockState(pos);
    }

}
