/*
 * The swoop runs through phases IDLE, APPROACH, DIVE and DONE. A target different from the last
 * one makes it plan afresh: stop the old swoop, probe twelve cells on a ring round the target's
 * block, keep the accepted ones sorted by distance from the owl, and start a trip to the first.
 * During the approach, a failed trip moves on to the next station; arrival sets SWOOP_GO and
 * starts the dive, which steers at the target's middle every tick and records a trail. A strike or
 * a timeout erases the attack target and SWOOP_GO and releases the flight. After a strike, a trip
 * back to the station follows.
 */
package net.mehvahdjukaar.courier_owls.owls.entities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.debug.DebugChannel;
import net.mehvahdjukaar.courier_owls.bird.debug.TrailSample;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.debug.StandoffCandidate;
import net.mehvahdjukaar.courier_owls.owls.debug.StandoffProbeLog;
import net.mehvahdjukaar.courier_owls.owls.debug.SwoopDebugInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * An owl's swoop on its attack target. It probes standoff stations round the target, flies to the
 * nearest good one, then commits ({@code SWOOP_GO}) and dives, hand flown at wherever the target
 * is now, strikes it and climbs back to the station.
 */
public class SwoopAttack {

    /**
     * The bearings are 30 degrees apart, from -180 up to 150.
     */
    private static final int BEARINGS = 12;
    /**
     * Stations sit this far out sideways, rounded to whole cells, and STANDOFF_UP blocks above the
     * target's block.
     */
    private static final int STANDOFF_OUT = 6;
    private static final int STANDOFF_UP = 5;
    /** A station needs at least this many open cells below it, room to drop into the dive. */
    private static final int MIN_DROP_ROOM = 3;
    /**
     * The fraction of top speed for the trips to a station and back up to it.
     */
    private static final double APPROACH_SPEED = 0.8;
    /**
     * Compared as a square against the squared distance, so a strike lands within one block of the
     * strike point.
     */
    private static final double STRIKE_REACH = 1.0;
    /**
     * The most ticks a dive may run, counted by phaseTicks, before it is called off.
     */
    private static final int DIVE_TIMEOUT = 100;
    private static final int REPORT_INTERVAL = 5;
    /**
     * The debug curve has CURVE_POINTS + 1 points, both ends included.
     */
    private static final int CURVE_POINTS = 6;

    /**
     * DONE keeps the target, so further ticks with the same target do nothing until the target
     * changes.
     */
    private enum Phase { IDLE, APPROACH, DIVE, DONE }

    private final OwlEntity owl;
    private final StandoffProbeLog log = new StandoffProbeLog();
    /** The accepted stations, nearest to the owl first. */
    private final List<BlockPos> stations = new ArrayList<>();
    private final List<TrailSample> flown = new ArrayList<>();
    @Nullable
    private LivingEntity target;
    private Phase phase = Phase.IDLE;
    /**
     * The index of the station in use; it equals stations.size() once every trip has failed, which
     * stop and report both check.
     */
    private int station;
    /**
     * Reset when a trip to a station starts and when the dive starts; tick increments it before
     * the phase work.
     */
    private int phaseTicks;
    @Nullable
    private Vec3 diveStart;

    public SwoopAttack(OwlEntity owl) {
        this.owl = owl;
    }

    /** One server tick with {@code target} in the owl's attack memory. */
    public void tick(LivingEntity target) {
        // Compared by identity: the same entity keeps the current plan even when DONE, while a
        // different one is planned afresh.
        if (target != this.target) plan(target);
        if (this.phase == Phase.IDLE || this.phase == Phase.DONE) return;
        if (target.isRemoved() || !target.isAlive()) {
            giveUp("target lost");
            return;
        }
        // Counting before the dive work makes the first dive tick count 1, so the timeout falls on
        // the 100th tick.
        this.phaseTicks++;
        if (this.phase == Phase.APPROACH) approach();
        else dive();
        // No report once DONE, because end was reached through strike or giveUp, which have
        // already reported.
        if (this.phase != Phase.DONE && this.phaseTicks % REPORT_INTERVAL == 0) report(this.phase == Phase.DIVE ? "dive" : "approach");
    }

    /** The swoop is over or was called off: lets go of the flight and of its own approach trip. */
    public void stop() {
        Trip trip = this.owl.trip();
        // The trip is cancelled only while it still heads for this swoop's station; the climb-back
        // trip started by a strike survives because the phase is DONE by then.
        if (this.phase == Phase.APPROACH && this.station < this.stations.size()
                && this.stations.get(this.station).equals(trip.target())) trip.cancel();
        // Only the dive flies by hand, so only the dive has a flight to release.
        if (this.phase == Phase.DIVE) this.owl.releaseFlight();
        this.owl.getBrain().eraseMemory(OwlMod.SWOOP_GO.get());
        this.phase = Phase.IDLE;
        this.target = null;
    }

    private void plan(LivingEntity target) {
        stop();
        this.target = target;
        this.log.clear();
        this.stations.clear();
        this.flown.clear();
        Level level = this.owl.level();
        Vec3 strike = strikePoint();
        BlockPos under = target.blockPosition();
        List<Vec3> accepted = new ArrayList<>();
        for (int i = 0; i < BEARINGS; i++) {
            int bearing = -180 + i * 360 / BEARINGS;
            // Example: i = 3 gives bearing -180 + 90 = -90; -sin is 1 and cos is 0, so the cell is
            // 6 east of the target and 5 up.
            double yaw = Math.toRadians(bearing);
            // a yaw's heading, as entities face: 0 looks south (+z), 90 west (-x)
            BlockPos cell = under.offset((int) Math.round(-Math.sin(yaw) * STANDOFF_OUT), STANDOFF_UP,
                    (int) Math.round(Math.cos(yaw) * STANDOFF_OUT));
            Vec3 at = SableCompat.centerOfinWS(level, cell);
            StandoffCandidate.Reason reason = probe(level, cell, at, strike);
            this.log.add(at, bearing, reason);
            if (reason == StandoffCandidate.Reason.ACCEPTED) accepted.add(at);
        }
        Vec3 from = this.owl.position();
        // Distance is measured from where the owl is when it plans, so stations.get(0) is the
        // nearest.
        accepted.sort(Comparator.comparingDouble(at -> SableCompat.distSqr(level, from, at)));
        this.log.rankAccepted(accepted);
        // Centres map back to their own cells, so each station is the probed cell.
        for (Vec3 at : accepted) this.stations.add(BlockPos.containing(at));
        if (this.stations.isEmpty()) {
            giveUp("no standoff");
            return;
        }
        this.phase = Phase.APPROACH;
        flyToStation(0);
    }

    private static StandoffCandidate.Reason probe(Level level, BlockPos cell, Vec3 at, Vec3 strike) {
        // Checks run in order and the first failure names the reason: the cell, the cell above,
        // the three below, then a straight clip to the strike point.
        if (level.getBlockState(cell).blocksMotion()) return StandoffCandidate.Reason.NO_ROOM;
        if (level.getBlockState(cell.above()).blocksMotion()) return StandoffCandidate.Reason.NO_CLIMB_ROOM;
        for (int down = 1; down <= MIN_DROP_ROOM; down++) {
            if (level.getBlockState(cell.below(down)).blocksMotion()) return StandoffCandidate.Reason.TOO_LOW;
        }
        if (Trip.clip(level, at, strike).blocker() != null) return StandoffCandidate.Reason.DIVE_BLOCKED;
        return StandoffCandidate.Reason.ACCEPTED;
    }

    /** Sets off for station {@code index} or the first later one a trip reaches; gives up past the last. */
    private void flyToStation(int index) {
        // On success the loop leaves station at the reached index; if none succeeds, station ends
        // at stations.size().
        for (this.station = index; this.station < this.stations.size(); this.station++) {
            if (this.owl.trip().walkOrFlyTo(this.stations.get(this.station), 0, APPROACH_SPEED)) {
                this.phaseTicks = 0;
                report("approach");
                return;
            }
        }
        giveUp("no way to a standoff");
    }

    private void approach() {
        Trip.State state = this.owl.trip().state();
        // IDLE means the trip was dropped elsewhere, for example cancelled, and is treated like a
        // failure: try the next station.
        if (state == Trip.State.FAILED || state == Trip.State.IDLE) flyToStation(this.station + 1);
        else if (state == Trip.State.ARRIVED) commit();
    }

    private void commit() {
        this.owl.getBrain().setMemory(OwlMod.SWOOP_GO.get(), Unit.INSTANCE);
        this.phase = Phase.DIVE;
        this.phaseTicks = 0;
        this.diveStart = this.owl.position();
        report("dive");
    }

    private void dive() {
        Vec3 aim = strikePoint();
        // The aim is recomputed each tick, so a target that moves is followed.
        this.owl.handFly(aim, this.owl.envelope().maxSpeed());
        this.flown.add(new TrailSample(this.owl.position(), this.owl.getWingThrust(), this.owl.currentFallPush(),
                this.owl.currentFallPushFraction()));
        Level level = this.owl.level();
        if (SableCompat.distSqr(level, this.owl.position(), aim) <= STRIKE_REACH * STRIKE_REACH) {
            strike();
        } else if (this.phaseTicks >= DIVE_TIMEOUT) {
            giveUp("dive timed out");
        }
    }

    private void strike() {
        this.owl.doHurtTarget(this.target);
        report("strike");
        // end runs while the phase is still DIVE, so the hand flight is released before the return
        // trip takes over; station is valid here because the dive began by arriving at it.
        end();
        // the climb back is a plain trip, flown after the swoop has let go
        this.owl.trip().walkOrFlyTo(this.stations.get(this.station), 0, APPROACH_SPEED);
    }

    private void giveUp(String why) {
        // Reporting before end shows the phase that failed, not DONE.
        report(why);
        end();
    }

    /** Clears the order and the commitment and hands the flight back. */
    private void end() {
        // Erasing the target makes the owl pick another behaviour next tick, which calls stop on
        // this swoop.
        this.owl.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        this.owl.getBrain().eraseMemory(OwlMod.SWOOP_GO.get());
        if (this.phase == Phase.DIVE) this.owl.releaseFlight();
        this.phase = Phase.DONE;
    }

    /** The middle of the target's body, where the talons go. */
    private Vec3 strikePoint() {
        return this.target.position().add(0, this.target.getBbHeight() / 2, 0);
    }

    private void report(String phaseName) {
        // With no watcher, nothing below is built.
        if (!DebugChannel.SWOOP.isWatched(this.owl)) return;
        Vec3 strike = strikePoint();
        boolean diving = this.phase == Phase.DIVE;
        // The curve starts at the dive start while diving, else at the current station, else at
        // the owl when every station has failed.
        Vec3 from = diving && this.diveStart != null ? this.diveStart
                : this.station < this.stations.size() ? SableCompat.centerOfinWS(this.owl.level(), this.stations.get(this.station))
                : this.owl.position();
        List<Vec3> curve = new ArrayList<>();
        // With CURVE_POINTS 6, points are at fractions 0, 1/6 and so on up to 1 of the way to the
        // strike point.
        for (int i = 0; i <= CURVE_POINTS; i++) curve.add(from.lerp(strike, (double) i / CURVE_POINTS));
        float thrust = 0;
        float brake = 0;
        for (TrailSample sample : this.flown) {
            // Thrust is the largest forward wing thrust and brake the largest backward one made
            // positive; samples 0.3 and -0.5 give 0.3 and 0.5, and both stay 0 with no samples.
            thrust = Math.max(thrust, sample.wingThrust());
            brake = Math.max(brake, -sample.wingThrust());
        }
        boolean committed = this.owl.getBrain().hasMemoryValue(OwlMod.SWOOP_GO.get());
        DebugChannel.SWOOP.send(this.owl, new SwoopDebugInfo(phaseName, this.owl.position(), this.target.position(),
                strike, diving ? strike : null, curve, List.copyOf(this.flown), thrust, brake, committed,
                this.log.snapshot()));
    }
}
