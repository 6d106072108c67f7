package net.mehvahdjukaar.courier_owls.bird.trip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.RouteReport;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.TrimClip;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.mehvahdjukaar.courier_owls.configs.AblationSwitches;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * One journey of a bird to a block: a straight line when the way is clear, otherwise a searched
 * path, trimmed of the waypoints it can fly past. It is flown by the bird's flight navigation.
 */
public class Trip {

    /**
     * IDLE before any trip and after cancel; FAILED also when no path was found.
     */
    public enum State { IDLE, UNDERWAY, ARRIVED, FAILED }

    /** Steps along a clip; small enough not to step over a block's corner by much. */
    private static final double CLIP_STEP = 0.2;

    private final BaseBirdMob bird;
    private State state = State.IDLE;
    @Nullable
    private BlockPos target;
    private RouteReport route = RouteReport.NONE;
    @Nullable
    private Path untrimmed;
    private List<TrimClip> trimClips = List.of();

    public Trip(BaseBirdMob bird) {
        this.bird = bird;
    }

    /**
     * Sends the bird to {@code target} at {@code speed} times its top speed. Returns false, with the
     * trip failed, when no way there was found.
     */
    public boolean walkOrFlyTo(BlockPos target, int accuracy, double speed) {
        // Stops any flight still running first, so a failed search below leaves the bird with
        // none.
        cancel();
        this.target = target;
        Level level = this.bird.level();
        // Aimed from the bird's exact position at the centre of the target block.
        Clip direct = clip(level, this.bird.position(), SableCompat.centerOfinWS(level, target));
        // A box round the first blocking cell, kept only for the route report.
        @Nullable AABB blocker = direct.blocker() == null ? null : new AABB(direct.blocker());
        Path path;
        // The direct line is used only when the switch allows it and every sampled cell on it is
        // open.
        if (AblationSwitches.directFlight && blocker == null) {
            // Two nodes, the bird's cell and the target; accuracy plays no part here.
            path = new Path(List.of(node(this.bird.blockPosition()), node(target)), target, true);
            this.route = new RouteReport("direct to " + target.toShortString(), true, null);
        } else {
            Path searched = this.bird.flightNavigation().createPath(target, accuracy);
            // Worked out for both the failure and the success report; blocker() is read only when
            // it is non-null.
            String why = blocker == null ? "direct flight off" : "direct line blocked at " + direct.blocker().toShortString();
            // The target stays set on failure, so target() still names where the bird could not
            // go.
            if (searched == null || !searched.canReach()) {
                this.route = new RouteReport("no way to " + target.toShortString() + ", " + why, false, blocker);
                this.state = State.FAILED;
                return false;
            }
            path = searched;
            // The untrimmed path is kept only when trimming is on; otherwise it stays null from
            // cancel.
            if (AblationSwitches.trimSearchedPaths) {
                this.untrimmed = searched;
                path = trim(level, searched);
            }
            this.route = new RouteReport(String.format(Locale.ROOT, "searched to %s, %d waypoints, %s",
                    target.toShortString(), path.getNodeCount(), why), false, blocker);
        }
        this.bird.flightNavigation().moveTo(path, speed);
        this.state = State.UNDERWAY;
        return true;
    }

    /** Drops the trip and stops the flight. */
    public void cancel() {
        this.bird.flightNavigation().stop();
        this.state = State.IDLE;
        this.target = null;
        this.untrimmed = null;
        this.trimClips = List.of();
    }

    /** Called each server tick: an underway trip ends when the navigation is done with it. */
    public void tick() {
        // Only an underway trip changes state; IDLE, ARRIVED and FAILED stay until the next
        // walkOrFlyTo or cancel.
        if (this.state == State.UNDERWAY && this.bird.flightNavigation().isDone()) {
            // A navigation that finished while stuck counts as a failure, otherwise as an arrival.
            this.state = this.bird.flightNavigation().isStuck() ? State.FAILED : State.ARRIVED;
        }
    }

    /**
     * Keeps the first node, then from each kept node the furthest later node that a straight clip
     * reaches; the first clip from a node aims at the end, the retries at ever nearer nodes.
     */
    private Path trim(Level level, Path path) {
        List<Node> kept = new ArrayList<>();
        List<TrimClip> clips = new ArrayList<>();
        // A one-node path skips the loop and comes back as just its first node.
        int last = path.getNodeCount() - 1;
        int anchor = 0;
        kept.add(path.getNode(0));
        while (anchor < last) {
            int next = last;
            Vec3 from = SableCompat.centerOfinWS(level, path.getNodePos(anchor));
            // The node right after the anchor is kept without a clip, since the search already
            // stepped there, so each pass moves the anchor on by at least one. Example: nodes 0 to
            // 5, 0 to 5 blocked and 0 to 4 open keeps node 4, then node 5 with no clip.
            for (boolean retry = false; next > anchor + 1; next--, retry = true) {
                Vec3 to = SableCompat.centerOfinWS(level, path.getNodePos(next));
                Clip clip = clip(level, from, to);
                clips.add(new TrimClip(from, to, clip.open(), retry));
                // Breaking skips the loop's next--, so next still names the node the open clip
                // reached.
                if (clip.blocker() == null) break;
            }
            kept.add(path.getNode(next));
            anchor = next;
        }
        // Every clip tried, open or not, in order, for the debug overlay.
        this.trimClips = List.copyOf(clips);
        // Target and reach flag come over from the searched path unchanged.
        return new Path(kept, path.getTarget(), path.canReach());
    }

    private static Node node(BlockPos pos) {
        return new Node(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * How far a straight line from {@code from} to {@code to} stays open, and the first block
     * that stops it (null when the whole line is open).
     */
    public static Clip clip(Level level, Vec3 from, Vec3 to) {
        double length = Math.sqrt(SableCompat.distSqr(level, from, to));
        // Steps of 0.2 until one step past the end; the last sample is clamped onto to, so the end
        // cell is always tested.
        for (double along = 0; along < length + CLIP_STEP; along += CLIP_STEP) {
            // A zero-length line tests only the cell of to, once, and never divides by zero.
            Vec3 at = length <= 0 ? to : from.lerp(to, Math.min(along, length) / length);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            // Open length is the last step before the hit, never below 0: a hit at 1.0 along gives
            // 0.8, and a blocked start cell gives 0.
            if (level.getBlockState(pos).blocksMotion()) return new Clip(Math.max(0, along - CLIP_STEP), pos);
        }
        return new Clip(length, null);
    }

    public record Clip(double open, @Nullable BlockPos blocker) {
    }

    public State state() {
        return this.state;
    }

    @Nullable
    public BlockPos target() {
        return this.target;
    }

    public RouteReport routeReport() {
        return this.route;
    }

    /** The searched path before it was trimmed, or null when it was not trimmed. */
    @Nullable
    public Path untrimmedPath() {
        return this.untrimmed;
    }

    public List<TrimClip> trimClips() {
        return this.trimClips;
    }
}
