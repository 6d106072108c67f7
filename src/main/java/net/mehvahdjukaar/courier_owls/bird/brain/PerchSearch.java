package net.mehvahdjukaar.courier_owls.bird.brain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.debug.DebugChannel;
import net.mehvahdjukaar.courier_owls.bird.debug.PerchDebugInfo;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Looks for somewhere to perch: samples columns on a grid round the bird, takes the top solid
 * block with open air above in each (within a window of heights round the bird), and prefers the
 * nearest perch above the bird, a bird's natural lookout, over the nearest level or below.
 */
public class PerchSearch {

    /**
     * Radius 10, step 2, eight blocks up and eight down. This samples 81 columns, each scanned
     * over 17 heights.
     */
    public static final PerchSearch DEFAULT = new PerchSearch(10, 2, 8, 8);

    private final int radius;
    private final int gridStep;
    private final int windowUp;
    private final int windowDown;

    public PerchSearch(int radius, int gridStep, int windowUp, int windowDown) {
        this.radius = radius;
        this.gridStep = gridStep;
        this.windowUp = windowUp;
        this.windowDown = windowDown;
    }

    /** The chosen perch block (the bird sits on top of it), or null when no column offers one. */
    @Nullable
    public BlockPos findPerch(BaseBirdMob bird) {
        Level level = bird.level();
        BlockPos at = bird.blockPosition();
        List<BlockPos> above = new ArrayList<>();
        List<BlockPos> below = new ArrayList<>();
        int columns = 0;
        for (int dx = -this.radius; dx <= this.radius; dx += this.gridStep) {
            for (int dz = -this.radius; dz <= this.radius; dz += this.gridStep) {
                // Corners of the square outside the circle are skipped. They are not counted as
                // columns.
                if (dx * dx + dz * dz > this.radius * this.radius) continue;
                columns++;
                BlockPos top = topInColumn(level, at.getX() + dx, at.getZ() + dz, at.getY());
                // the block the bird already stands on is no perch to fly to
                if (top == null || top.above().equals(at)) continue;
                (top.getY() > at.getY() ? above : below).add(top);
            }
        }
        Vec3 from = bird.position();
        Comparator<BlockPos> nearest = Comparator.comparingDouble(
                pos -> SableCompat.distSqr(level, from, SableCompat.centerOfinWS(level, pos)));
        above.sort(nearest);
        below.sort(nearest);
        // Any perch above wins, however much nearer the best one below is.
        BlockPos chosen = !above.isEmpty() ? above.get(0) : below.isEmpty() ? null : below.get(0);
        DebugChannel.PERCH.send(bird, new PerchDebugInfo(from, chosen, "search", List.copyOf(above),
                List.copyOf(below), columns, null));
        return chosen;
    }

    /** The highest solid block in the window with an open cell above it, or null. */
    @Nullable
    private BlockPos topInColumn(Level level, int x, int z, int birdY) {
        // The scan runs top down, so the first match is the highest.
        for (int y = birdY + this.windowUp; y >= birdY - this.windowDown; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (level.getBlockState(pos).blocksMotion() && !level.getBlockState(pos.above()).blocksMotion()) return pos;
        }
        return null;
    }
}
