package net.mehvahdjukaar.courier_owls.bird.navigator;

import java.util.Set;

import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.envelope.ThrottleProfile;
import net.mehvahdjukaar.courier_owls.bird.line.FlightLine;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.FlightDebugView;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.BirdNodeEvaluator;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.PathfindingSettings;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.RescueReport;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.SearchProfiler;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.playground.BirdPathFinderSkeleton;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Flight navigation: searches paths with {@link BirdPathFinderSkeleton}, and follows an issued path
 * as a {@link FlightPlan}, steering at the {@link Carrot} under the {@link ThrottleProfile}'s limit
 * until the bird arrives or runs out of time.
 */
public class BirdFlightNavigation extends PathNavigation {

    /** Arrival: this close to the line's end, with the cursor at its end. */
    private static final double ARRIVAL_DISTANCE = 0.35;
    /**
     * In ticks; this is also the slack added to the timeout.
     */
    private static final int STUCK_CHECK_INTERVAL = 20;
    /** Flying less than this far between two stuck checks marks the bird stuck. */
    private static final double STUCK_PROGRESS = 0.2;

    private final BaseBirdMob bird;
    private final PathfindingSettings settings = PathfindingSettings.DEFAULT;
    private final BirdPathFinderSkeleton pathFinder = new BirdPathFinderSkeleton(new BirdNodeEvaluator(), this.settings);
    private RescueReport rescue = RescueReport.NONE;

    @Nullable
    private FlightPlan plan;
    @Nullable
    private Carrot carrot;
    private double speedModifier;
    private double commandedSpeed;
    private long timeoutTimer;
    private double timeoutLimit;
    private int ticksSinceStuckCheck;
    private Vec3 lastPos = Vec3.ZERO;
    private double movedSinceStuckCheck;
    private boolean stuck;
    private float peakTakeOffAccel;
    private float wingBrakeAccel;

    public BirdFlightNavigation(BaseBirdMob bird, Level level) {
        super(bird, level);
        this.bird = bird;
    }

    /** Searches a path from the bird's cell to {@code target}; null when none is found in budget. */
    @Nullable
    public Path createPath(BlockPos target, int accuracy) {
        SearchProfiler.startSearch();
        int range = (int) this.settings.searchRange;
        BlockPos from = this.bird.blockPosition();
        // The region is a cube reaching searchRange, truncated to whole blocks, out from the
        // bird's cell on every side.
        var region = new PathNavigationRegion(this.bird.level(), from.offset(-range, -range, -range), from.offset(range, range, range));
        Path path = this.pathFinder.findPath(region, this.bird, target, accuracy);
        int expansions = this.pathFinder.expansions();
        // a search that gave up reports it got stuck on its budget, with no ring or flood tried
        this.rescue = path != null ? RescueReport.plain(expansions, false) : RescueReport.landingRing(expansions, false, false, 0, 0, false);
        SearchProfiler.endSearch(this.bird, Set.of(target), this.rescue);
        return path;
    }

    /** Commits the bird to {@code path}, flown at {@code speed} times its top speed. */
    @Override
    public boolean moveTo(@Nullable Path path, double speed) {
        // stop() clears the previous flight first, so a null or empty path leaves the bird with no
        // plan.
        stop();
        if (path == null || path.getNodeCount() == 0) return false;
        this.path = path;
        Vec3[] points = new Vec3[path.getNodeCount()];
        // the line starts where the bird is, then runs through the centres of the later cells
        points[0] = this.bird.position();
        for (int i = 1; i < points.length; i++) {
            points[i] = SableCompat.centerOfinWS(this.level, path.getNodePos(i));
        }
        FlightLine line = new FlightLine(points);
        this.plan = new FlightPlan(line, new ThrottleProfile(this.bird.envelope(), line));
        this.speedModifier = speed;
        this.lastPos = this.bird.position();
        // Expected flight time plus one stuck interval: 30 blocks at speed 1 with top speed 0.5
        // gives 60 + 20 = 80 ticks. tick gives up only past three times that.
        this.timeoutLimit = line.length() / (speed * this.bird.envelope().maxSpeed()) + STUCK_CHECK_INTERVAL;
        this.stuck = false;
        this.peakTakeOffAccel = 0;
        this.wingBrakeAccel = 0;
        this.bird.debugProbe().onPathIssued(path);
        return true;
    }

    @Override
    public void tick() {
        // During a takeover the timers and checks don't advance, so hand-flown time isn't counted
        // against the plan.
        if (this.plan == null || this.bird.isFlightTakenOver()) return;
        var cursor = this.plan.cursor();
        cursor.update(this.bird.position());
        this.carrot = Carrot.ahead(this.plan, this.bird.getDeltaMovement().length());
        double limit = this.plan.throttle().speedLimitAt(cursor.distanceAlongArc());
        // The profile's limit at the cursor wins over the requested share of top speed whenever it
        // is lower.
        this.commandedSpeed = Math.min(limit, this.speedModifier * this.bird.envelope().maxSpeed());
        this.bird.flyTowards(this.carrot.point(), this.commandedSpeed);
        // These are the largest forward thrust and the largest braking seen since moveTo reset
        // them.
        this.peakTakeOffAccel = Math.max(this.peakTakeOffAccel, this.bird.getWingThrust());
        this.wingBrakeAccel = Math.max(this.wingBrakeAccel, -this.bird.getWingThrust());

        var line = cursor.line();
        // The cursor is updated again after the move, so the arrival check uses where this tick
        // left the bird.
        cursor.update(this.bird.position());
        // Both conditions are needed. Remaining arc alone ignores where the bird actually is, and
        // distance alone would accept a bird near the end point early on a line that returns close
        // to it.
        if (line.length() - cursor.distanceAlongArc() < ARRIVAL_DISTANCE
                && SableCompat.distSqr(this.level, this.bird.position(), line.pointAt(line.length())) < ARRIVAL_DISTANCE * ARRIVAL_DISTANCE) {
            finish(false);
            return;
        }
        this.timeoutTimer++;
        this.movedSinceStuckCheck += this.bird.position().distanceTo(this.lastPos);
        this.lastPos = this.bird.position();
        if (++this.ticksSinceStuckCheck >= STUCK_CHECK_INTERVAL) {
            // moving at all counts: a bird braking off its momentum or turning back makes no headway along the line yet
            boolean noProgress = this.movedSinceStuckCheck < STUCK_PROGRESS;
            this.ticksSinceStuckCheck = 0;
            this.movedSinceStuckCheck = 0;
            // Less than 0.2 blocks flown over 20 ticks ends the flight as stuck.
            if (noProgress) finish(true);
        }
        // timeoutTimer is not reset by stuck checks, only by stop().
        if (this.timeoutTimer > this.timeoutLimit * 3) finish(true);
    }

    private void finish(boolean stuck) {
        // On arrival the path's next index is set to its node count so the path reads as finished;
        // a stuck path keeps its index.
        if (!stuck) this.path.setNextNodeIndex(this.path.getNodeCount());
        this.stuck = stuck;
        this.plan = null;
        this.carrot = null;
        // it holds where the flight ended, its wings at rest
        this.bird.settle(this.bird.getMode());
    }

    @Override
    public boolean isDone() {
        // This is also true before any path is issued and after stop().
        return this.plan == null;
    }

    @Override
    public void stop() {
        // stop leaves stuck and the acceleration peaks as they were; moveTo resets them.
        this.plan = null;
        this.carrot = null;
        this.path = null;
        this.timeoutTimer = 0;
        this.ticksSinceStuckCheck = 0;
        this.movedSinceStuckCheck = 0;
    }

    /** Whether the last flight ended without arriving. */
    public boolean isStuck() {
        return this.stuck;
    }

    public RescueReport rescueReport() {
        return this.rescue;
    }

    public PathfindingSettings settings() {
        return this.settings;
    }

    @Nullable
    public FlightLine flightLine() {
        return this.plan == null ? null : this.plan.cursor().line();
    }

    @Nullable
    public ThrottleProfile throttleProfile() {
        return this.plan == null ? null : this.plan.throttle();
    }

    /** The point steered at, while flying a line. */
    @Nullable
    public Vec3 carrotPoint() {
        return this.carrot == null ? null : this.carrot.point();
    }

    public FlightDebugView debugView() {
        // The carrot is null between moveTo and the first tick, so a just-issued plan still shows
        // the empty view.
        if (this.plan == null || this.carrot == null) return FlightDebugView.EMPTY;
        return FlightDebugView.of(this.plan, this.carrot, this.commandedSpeed, this.timeoutTimer, this.timeoutLimit,
                this.ticksSinceStuckCheck);
    }

    public float peakTakeOffAccel() {
        return this.peakTakeOffAccel;
    }

    public float wingBrakeAccel() {
        return this.wingBrakeAccel;
    }
}
