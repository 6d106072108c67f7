package net.mehvahdjukaar.courier_owls.bird.entity;

import java.util.List;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.bird.client.WingDrive;
import net.mehvahdjukaar.courier_owls.bird.client.debug.AnimationRig;
import net.mehvahdjukaar.courier_owls.bird.debug.BirdDebugProbe;
import net.mehvahdjukaar.courier_owls.bird.envelope.FlightEnvelope;
import net.mehvahdjukaar.courier_owls.bird.navigator.BirdFlightNavigation;
import net.mehvahdjukaar.courier_owls.bird.trip.DebugHeldStep;
import net.mehvahdjukaar.courier_owls.bird.trip.Trip;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A bird: it flies by its wings within its {@link FlightEnvelope}, either along a {@link Trip} its
 * flight navigation follows, or hand flown when a behaviour takes the flight over.
 */
public abstract class BaseBirdMob extends PathfinderMob {

    public enum Mode { LANDED, FLYING, PERCHED, NESTED }

    private final BirdDebugProbe probe = new BirdDebugProbe(this);
    private final DebugHeldStep heldStep = new DebugHeldStep();
    private final Trip trip = new Trip(this);
    /**
     * Starts landed; flyTowards sets FLYING, and settle sets any other mode.
     */
    private Mode mode = Mode.LANDED;
    private boolean flightTakenOver;
    private float wingThrust;
    private float upThrust;
    private float fallPush;
    private float fallPushFraction;

    protected BaseBirdMob(EntityType<? extends BaseBirdMob> type, Level level) {
        super(type, level);
    }

    public abstract FlightEnvelope envelope();

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new BirdFlightNavigation(this, level);
    }

    @Override
    protected Brain<?> makeBrain() {
        return new Brain<>(memoryTypes());
    }

    /** The memories this bird's brain registers. */
    protected List<MemoryModuleType<?>> memoryTypes() {
        // makeBrain registers exactly this list.
        return List.of(MemoryModuleType.ATTACK_TARGET, MemoryModuleType.WALK_TARGET,
                MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE, BirdMod.PERCH_POS.get(), BirdMod.PATROL_NOW.get());
    }

    @Override
    public void tick() {
        // held by the client's debug freeze: the bird neither moves nor thinks
        if (this.heldStep.tick(this)) return;
        super.tick();
        // Trip and probe advance on the server only.
        if (level() instanceof ServerLevel) {
            this.trip.tick();
            this.probe.tick();
        }
    }

    /**
     * One tick of flight towards {@code aim} at up to {@code speed}: the wings change the velocity
     * by no more than the envelope allows, and the bird moves by it, sliding along what blocks it.
     */
    public void flyTowards(Vec3 aim, double speed) {
        FlightEnvelope envelope = envelope();
        Vec3 velocity = getDeltaMovement();
        Vec3 toAim = aim.subtract(position());
        double distance = toAim.length();
        // The wanted velocity points at the aim but never overshoots it in one tick: an aim 0.3
        // away at speed 0.5 asks for 0.3. Within 1e-6 of the aim it asks to hover, which avoids
        // dividing by zero.
        Vec3 wanted = distance < 1e-6 ? Vec3.ZERO : toAim.scale(Math.min(speed, distance) / distance);
        Vec3 change = wanted.subtract(velocity);

        // The heading is the horizontal part of the wanted velocity, or of the current one when
        // the wish is straight up or down.
        Vec3 flat = new Vec3(wanted.x, 0, wanted.z).lengthSqr() > 1e-8 ? new Vec3(wanted.x, 0, wanted.z)
                : new Vec3(velocity.x, 0, velocity.z);
        Vec3 heading = flat.normalize();
        // Along the heading the wings add at most levelThrustAccel and remove at most brakeAccel;
        // the sideways change is capped at levelThrustAccel, and the vertical change at climbAccel
        // up and maxFallPush down.
        double forward = Mth.clamp(change.dot(heading), -envelope.brakeAccel(), envelope.levelThrustAccel());
        Vec3 side = new Vec3(change.x, 0, change.z).subtract(heading.scale(change.dot(heading)));
        if (side.length() > envelope.levelThrustAccel()) side = side.normalize().scale(envelope.levelThrustAccel());
        double vertical = Mth.clamp(change.y, -envelope.maxFallPush(), envelope.climbAccel());

        // a fall push speeds a descent when positive and holds it back when negative
        boolean descending = velocity.y < 0;
        // wingThrust is negative while braking; the navigation tracks its highest and lowest
        // values.
        this.wingThrust = (float) forward;
        this.upThrust = descending ? 0 : (float) Math.max(0, vertical);
        // While descending, fallPush is the negated vertical change: positive when it drives the
        // descent and negative when it climbs against it. In level flight or a climb it is set
        // only when the change points down.
        this.fallPush = descending || vertical < 0 ? (float) -vertical : 0;
        // This usually falls in 0..1, but it is negative while holding back a descent, and below
        // -1 when climbAccel exceeds maxFallPush.
        this.fallPushFraction = (float) (this.fallPush / envelope.maxFallPush());

        velocity = velocity.add(heading.scale(forward)).add(side).add(0, vertical, 0);
        // The stored velocity is what actually moved, so a blocked axis starts the next tick at
        // zero.
        setDeltaMovement(move(velocity));
        // Yaw only turns with real horizontal motion, so a hovering bird keeps its facing.
        // atan2(z, x) - 90 gives Minecraft's yaw, where 0 faces +Z.
        if (velocity.horizontalDistanceSqr() > 1e-6) {
            setYRot((float) Math.toDegrees(Math.atan2(velocity.z, velocity.x)) - 90);
            this.yBodyRot = this.yHeadRot = getYRot();
        }
        // Pitch is negated because a positive x rotation looks down, so climbing gives a negative
        // pitch.
        setXRot((float) -Math.toDegrees(Math.atan2(velocity.y, velocity.horizontalDistance())));
        this.mode = Mode.FLYING;
    }

    /** Moves by {@code velocity} axis by axis, dropping each part a solid block stops; returns what moved. */
    private Vec3 move(Vec3 velocity) {
        // Axes are tried in x, y, z order, each from where the previous one left the bird. Only
        // the block holding the position point is tested, not the bounding box.
        double[] step = {velocity.x, velocity.y, velocity.z};
        Vec3 pos = position();
        for (int axis = 0; axis < 3; axis++) {
            Vec3 next = pos.add(axis == 0 ? step[0] : 0, axis == 1 ? step[1] : 0, axis == 2 ? step[2] : 0);
            if (level().getBlockState(BlockPos.containing(next.x, next.y, next.z)).blocksMotion()) step[axis] = 0;
            else pos = next;
        }
        setPos(pos);
        return new Vec3(step[0], step[1], step[2]);
    }

    /** A behaviour steers the bird itself this tick; its navigation stands aside until released. */
    public void handFly(Vec3 aim, double speed) {
        // Only the first call of a takeover cancels the trip, and releaseFlight does not restart
        // it.
        if (!this.flightTakenOver) {
            this.trip.cancel();
            this.flightTakenOver = true;
        }
        flyTowards(aim, speed);
    }

    public void releaseFlight() {
        this.flightTakenOver = false;
    }

    public boolean isFlightTakenOver() {
        return this.flightTakenOver;
    }

    /** Stops flying and settles in {@code mode} where it is. */
    public void settle(Mode mode) {
        this.mode = mode;
        // Velocity and pitch are zeroed but yaw is kept, and the thrusts are cleared so the pose
        // shows wings at rest.
        setDeltaMovement(Vec3.ZERO);
        setXRot(0);
        this.wingThrust = this.upThrust = this.fallPush = this.fallPushFraction = 0;
    }

    public Trip trip() {
        return this.trip;
    }

    public BirdFlightNavigation flightNavigation() {
        return (BirdFlightNavigation) getNavigation();
    }

    public BirdDebugProbe debugProbe() {
        return this.probe;
    }

    public Mode getMode() {
        return this.mode;
    }

    public float getWingThrust() {
        return this.wingThrust;
    }

    public float currentFallPush() {
        return this.fallPush;
    }

    public float currentFallPushFraction() {
        return this.fallPushFraction;
    }

    /** Whether the bird sleeps now; a bird that sleeps won't patrol. */
    public boolean isSleepTime() {
        return false;
    }

    // the client pose, as a renderer would draw it, through the debug animation rig

    public WingDrive wingDrive() {
        // The third argument is true whenever the bird is not flying.
        return AnimationRig.apply(envelope(), new WingDrive(this.wingThrust, this.upThrust, this.mode != Mode.FLYING));
    }

    public float bodyPitch() {
        return AnimationRig.bodyPitch(getXRot());
    }

    public float headYaw() {
        return AnimationRig.headYaw(Mth.wrapDegrees(this.yHeadRot - this.yBodyRot));
    }

    public float headPitch() {
        return AnimationRig.headPitch(getXRot());
    }
}
