/*
 * Chooses and runs an observer for the nodes a path search closes, picked once per search by
 * create() from the debug switches. Counting keeps each closed cell as a packed block-position
 * long in a set, so only distinct cells are counted. Collecting also keeps every closed node in
 * order, and attachTo copies those nodes and the open heap into the finished Path's debug data.
 */
package net.mehvahdjukaar.courier_owls.bird.pathfinding.debug;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.BinaryHeap;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.Target;

/**
 * Who gets to see the nodes a search settles. The search calls {@link #closed} for each node it
 * closes.
 */
public interface SearchTrace {

    /**
     * Collecting when debug data is wanted, counting when only profiling, otherwise nothing.
     */
    static SearchTrace create() {
        // Debug collection is checked first, so it wins even when profiling is also on, and
        // profiling still gets its count from the inherited set.
        if (DebugSwitches.collectDebugData) return new Collecting();
        return DebugSwitches.profileSearches ? new Counting() : OFF;
    }

    SearchTrace OFF = new SearchTrace() {
        @Override
        public void closed(Node node) {
        }

        @Override
        public void attachTo(Path path, BinaryHeap openSet, Set<Target> targets) {
        }

        @Override
        public int distinctCells() {
            return 0;
        }
    };

    void closed(Node node);

    void attachTo(Path path, BinaryHeap openSet, Set<Target> targets);

    /**
     * How many different cells were closed.
     */
    int distinctCells();

    /**
     * Counts distinct closed cells without keeping the nodes.
     */
    class Counting implements SearchTrace {
        private final LongSet cells = new LongOpenHashSet();

        @Override
        public void closed(Node node) {
            // BlockPos.asLong packs the coordinates into one long, so a cell closed twice adds
            // nothing to the set.
            this.cells.add(BlockPos.asLong(node.x, node.y, node.z));
        }

        @Override
        public void attachTo(Path path, BinaryHeap openSet, Set<Target> targets) {
        }

        @Override
        public int distinctCells() {
            return this.cells.size();
        }
    }

    class Collecting extends Counting {
        private final List<Node> closed = new ArrayList<>();

        @Override
        public void closed(Node node) {
            super.closed(node);
            // The list keeps repeats that the set drops, so its length can exceed distinctCells().
            this.closed.add(node);
        }

        @Override
        public void attachTo(Path path, BinaryHeap openSet, Set<Target> targets) {
            // Exactly size() entries of the heap array are taken as the open nodes at this moment.
            var open = Arrays.copyOf(openSet.getHeap(), openSet.size());
            // Closed nodes are copied as gathered so far, so any closed after this call are not in
            // the path's debug data.
            path.setDebug(open, this.closed.toArray(new Node[0]), targets);
        }
    }
}
