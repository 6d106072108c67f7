package net.mehvahdjukaar.courier_owls.bird.pathfinding;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Target;

import org.jetbrains.annotations.Nullable;

/**
 * The cells a flying bird may move through: every cell that does not block motion, with all 26
 * neighbours, where a diagonal step also needs each axis-aligned cell it cuts past to be open.
 */
public class BirdNodeEvaluator {

    /** One node per cell for a whole search, so costs and heap positions stick to the cell. */
    private final Long2ObjectMap<Node> nodes = new Long2ObjectOpenHashMap<>();
    private PathNavigationRegion region;
    private Mob mob;

    public void prepare(PathNavigationRegion region, Mob mob) {
        this.region = region;
        this.mob = mob;
        // Nodes from an earlier search carry its costs and heap slots, so they must not leak into
        // this one.
        this.nodes.clear();
    }

    /** The bird's own cell, or null when it is inside something solid. */
    @Nullable
    public Node getStart() {
        BlockPos pos = this.mob.blockPosition();
        // Only an open start cell gets a node; a bird inside a solid block gets no search at all.
        return isOpen(pos.getX(), pos.getY(), pos.getZ()) ? node(pos.getX(), pos.getY(), pos.getZ()) : null;
    }

    public Target getTarget(int x, int y, int z) {
        // Taken from the same node map, so the search meets it as the very Node it expands; the
        // cell is not checked for being open.
        return new Target(node(x, y, z));
    }

    /** Fills {@code out} with the open neighbours of {@code node}; at most 26. */
    public int getNeighbors(Node[] out, Node node) {
        // out must hold at least 26 entries; nothing here checks its length.
        int count = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Skips the cell itself, the one offset with all three at zero.
                    if ((dx | dy | dz) == 0) continue;
                    int x = node.x + dx, y = node.y + dy, z = node.z + dz;
                    if (!isOpen(x, y, z)) continue;
                    // no cutting corners: each single-axis part of a diagonal step must be open too
                    if ((dx != 0 && (dy | dz) != 0 && !isOpen(x, node.y, node.z))
                            || (dy != 0 && (dx | dz) != 0 && !isOpen(node.x, y, node.z))
                            || (dz != 0 && (dx | dy) != 0 && !isOpen(node.x, node.y, z))) continue;
                    out[count++] = node(x, y, z);
                }
            }
        }
        return count;
    }

    public void done() {
        // After this, every other call fails on the nulled mob until prepare runs again.
        this.region = null;
        this.mob = null;
        this.nodes.clear();
    }

    private boolean isOpen(int x, int y, int z) {
        // Cells below the build floor, or at or above its ceiling, count as closed, so paths stay
        // inside the world's height.
        return y >= this.mob.level().getMinBuildHeight() && y < this.mob.level().getMaxBuildHeight()
                && !this.region.getBlockState(new BlockPos(x, y, z)).blocksMotion();
    }

    private Node node(int x, int y, int z) {
        // One key per cell, so asking twice for a cell returns the same Node.
        return this.nodes.computeIfAbsent(BlockPos.asLong(x, y, z), k -> new Node(x, y, z));
    }
}
