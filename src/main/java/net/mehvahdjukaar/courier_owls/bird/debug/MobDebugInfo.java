package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Mob-side flight runtime state shown in the debug info panel. Built server-side and sent to the
 * client.
 *
 * @param ticksSinceStuckCheck ticks since the last stuck check
 * @param speedLimitNow        the envelope's current speed limit (blocks/tick)
 * @param trailEpoch           epoch counter for the trail samples
 * @param trailSamples         recorded locomotion samples
 * @param peakTakeOffAccel     largest take-off acceleration this run (blocks/tick²)
 * @param wingBrakeAccel       largest wing-brake deceleration this run (blocks/tick²)
 * @param cursorPos            the path cursor's position, or null
 * @param directBlockedAt      the box blocking the direct route, or null
 */
public record MobDebugInfo(boolean stuck,
                           boolean pathDone,
                           boolean steering,
                           String mode,
                           Vec3 mobPos,
                           Vec3 wantedPos,
                           Vec3 velocity,
                           float yRot,
                           double pathCursor,
                           double pathLength,
                           double offRoute,
                           long timeoutTimer,
                           double timeoutLimit,
                           int ticksSinceStuckCheck,
                           double speedLimitNow,
                           int trailEpoch,
                           List<TrailSample> trailSamples,
                           float peakTakeOffAccel,
                           float wingBrakeAccel,
                           @Nullable Vec3 cursorPos,
                           double lookahead,
                           double pullInAhead,
                           String route,
                           @Nullable AABB directBlockedAt,
                           String brain) {

    /**
     * Reads in the exact order write emits; the two nullable fields each sit behind a presence
     * boolean, so the read has to follow the same flag before its value.
     */
    public static MobDebugInfo read(FriendlyByteBuf buf) {
        return new MobDebugInfo(
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readUtf(),
                buf.readVec3(),
                buf.readVec3(),
                buf.readVec3(),
                buf.readFloat(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readVarLong(),
                buf.readDouble(),
                buf.readVarInt(),
                buf.readDouble(),
                buf.readVarInt(),
                buf.readList(TrailSample.STREAM_CODEC),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean() ? buf.readVec3() : null,
                buf.readDouble(),
                buf.readDouble(),
                buf.readUtf(),
                buf.readBoolean() ? readBox(buf) : null,
                buf.readUtf()
        );
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(stuck);
        buf.writeBoolean(pathDone);
        buf.writeBoolean(steering);
        buf.writeUtf(mode);
        buf.writeVec3(mobPos);
        buf.writeVec3(wantedPos);
        buf.writeVec3(velocity);
        buf.writeFloat(yRot);
        buf.writeDouble(pathCursor);
        buf.writeDouble(pathLength);
        buf.writeDouble(offRoute);
        // VarLong keeps small timer values short on the wire; read must use readVarLong to match.
        buf.writeVarLong(timeoutTimer);
        buf.writeDouble(timeoutLimit);
        buf.writeVarInt(ticksSinceStuckCheck);
        buf.writeDouble(speedLimitNow);
        buf.writeVarInt(trailEpoch);
        buf.writeCollection(trailSamples, TrailSample.STREAM_CODEC);
        buf.writeFloat(peakTakeOffAccel);
        buf.writeFloat(wingBrakeAccel);
        // A presence flag precedes the optional cursor position; when false nothing further is
        // written for it.
        buf.writeBoolean(cursorPos != null);
        if (cursorPos != null) buf.writeVec3(cursorPos);
        buf.writeDouble(lookahead);
        buf.writeDouble(pullInAhead);
        buf.writeUtf(route);
        // Same flag-then-value layout as cursorPos; the box is six doubles in min-then-max order.
        buf.writeBoolean(directBlockedAt != null);
        if (directBlockedAt != null) writeBox(buf, directBlockedAt);
        buf.writeUtf(brain);
    }

    /**
     * Argument order min X/Y/Z then max X/Y/Z matches writeBox.
     */
    private static AABB readBox(FriendlyByteBuf buf) {
        return new AABB(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    private static void writeBox(FriendlyByteBuf buf, AABB box) {
        buf.writeDouble(box.minX);
        buf.writeDouble(box.minY);
        buf.writeDouble(box.minZ);
        buf.writeDouble(box.maxX);
        buf.writeDouble(box.maxY);
        buf.writeDouble(box.maxZ);
    }

    /** Unit vector from the horizontal body yaw. */
    public Vec3 facing() {
        // Pitch is passed as 0, so the vector stays horizontal whatever the mob's vertical angle.
        return Vec3.directionFromRotation(0, yRot);
    }

    /**
     * The timeout budget in ticks: the raw timeout limit scaled by 3.
     */
    public double timeoutBudget() {
        // A timeoutLimit of 40 gives a budget of 120 ticks.
        return timeoutLimit * 3.0;
    }

    @Nullable
    public Vec3 cursorPos() {
        return cursorPos;
    }

    @Nullable
    public AABB directBlockedAt() {
        return directBlockedAt;
    }
}
