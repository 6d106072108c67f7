/*
 * Thin static wrappers over SableCompanion.INSTANCE that keep no state. Positions go through
 * projectOutOfSubLevel, squared distances are measured by the companion with sub-levels counted,
 * and one block check reports plot-grid positions that have nothing containing them.
 */
package net.mehvahdjukaar.courier_owls.compat;

import dev.ryanhcode.sable.companion.SableCompanion;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SableCompat {

    public static Vec3 inWS(Level level, Vec3 position) {
        return SableCompanion.INSTANCE.projectOutOfSubLevel(level, position);
    }


    /**
     * Both block helpers differ only in the starting point: the block center here, the bottom
     * center below.
     */
    public static Vec3 centerOfinWS(Level level, BlockPos pos) {
        return inWS(level, Vec3.atCenterOf(pos));
    }

    public static Vec3 bottomCenterOfinWS(Level level, BlockPos pos) {
        return inWS(level, Vec3.atBottomCenterOf(pos));
    }

    public static double distSqr(Level level, Vec3 posA, Vec3 posB) {
        return SableCompanion.INSTANCE.distanceSquaredWithSubLevels(level, posA, posB);
    }

    /**
     * True only when pos lies in the plot grid and getContaining returns null; any position
     * outside the grid gives false.
     */
    public static boolean isUnresolvedPlot(Level level, BlockPos pos) {
        return (SableCompanion.INSTANCE.isInPlotGrid(level, pos)
                && SableCompanion.INSTANCE.getContaining(level, pos) == null);
    }
}
