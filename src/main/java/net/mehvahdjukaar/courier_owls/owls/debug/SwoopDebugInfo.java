/*
 * Carries a snapshot of a planned owl dive across the network: phase text, positions, the strike
 * point and an optional aim point, the planned curve, the flown trail, two acceleration figures, a
 * committed flag and the standoff probes. Each list goes on the wire as a VarInt count followed by
 * its entries, and the nullable aim point is preceded by a boolean presence flag. For this reason
 * write and read must handle the same fields in the same order.
 */
package net.mehvahdjukaar.courier_owls.owls.debug;

import java.util.ArrayList;
import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.debug.TrailSample;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The dive we just planned, made visible.
 */
public record SwoopDebugInfo(
        String phase,
        Vec3 owlPos,
        Vec3 targetPos,
        Vec3 strike,
        @Nullable Vec3 aim,
        List<Vec3> curve,
        List<TrailSample> flown,
        float peakTakeOffAccel,
        float wingBrakeAccel,
        boolean committed,
        List<StandoffCandidate> standoffs) {

    public static SwoopDebugInfo read(FriendlyByteBuf buf) {
        String phase = buf.readUtf();
        Vec3 owlPos = buf.readVec3();
        Vec3 targetPos = buf.readVec3();
        Vec3 strike = buf.readVec3();
        // The flag is read first, so when it is false no Vec3 is read and aim stays null.
        @Nullable Vec3 aim = buf.readBoolean() ? buf.readVec3() : null;

        // The count is read before the entries so the list can be sized up front; an empty list
        // arrives as 0 and the loop never runs.
        int curveSize = buf.readVarInt();
        List<Vec3> curve = new ArrayList<>(curveSize);
        for (int i = 0; i < curveSize; i++) {
            curve.add(buf.readVec3());
        }

        int flownSize = buf.readVarInt();
        List<TrailSample> flown = new ArrayList<>(flownSize);
        for (int i = 0; i < flownSize; i++) {
            // Each trail sample uses its own codec, so its byte layout is set there and not here.
            flown.add(TrailSample.STREAM_CODEC.decode(buf));
        }

        float peakTakeOffAccel = buf.readFloat();
        float wingBrakeAccel = buf.readFloat();
        boolean committed = buf.readBoolean();

        int standoffCount = buf.readVarInt();
        List<StandoffCandidate> standoffs = new ArrayList<>(standoffCount);
        for (int i = 0; i < standoffCount; i++) {
            // Each candidate reads back what its write produced: a Vec3, then two shifted VarInts,
            // then the ordinal of its reason as a byte.
            standoffs.add(StandoffCandidate.read(buf));
        }
        return new SwoopDebugInfo(phase, owlPos, targetPos, strike, aim, curve, flown, peakTakeOffAccel,
                wingBrakeAccel, committed, standoffs);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(phase);
        buf.writeVec3(owlPos);
        buf.writeVec3(targetPos);
        buf.writeVec3(strike);
        // aim is optional, so a presence flag goes first.
        buf.writeBoolean(aim != null);
        if (aim != null) buf.writeVec3(aim);
        buf.writeVarInt(curve.size());
        for (Vec3 point : curve) {
            buf.writeVec3(point);
        }
        buf.writeVarInt(flown.size());
        for (TrailSample sample : flown) {
            TrailSample.STREAM_CODEC.encode(buf, sample);
        }
        buf.writeFloat(peakTakeOffAccel);
        buf.writeFloat(wingBrakeAccel);
        buf.writeBoolean(committed);
        // Standoffs go last, so read must also decode them after the committed flag.
        buf.writeVarInt(standoffs.size());
        for (StandoffCandidate candidate : standoffs) {
            candidate.write(buf);
        }
    }

    @Nullable
    public Vec3 aim() {return aim;}
}
