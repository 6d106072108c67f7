package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.envelope.ThrottleProfile;
import net.mehvahdjukaar.courier_owls.bird.line.FlightLine;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.TrimClip;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.PathfindingSettings;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.RescueReport;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable snapshot of a mob's current {@link Path}, built server-side and sent to the client
 * debug renderer.
 *
 * @param nodes               the path's nodes, each with its flight-speed limit (-1 when unknown)
 * @param openSet             open set of the search, empty when the path has no debug data
 * @param closedSet           closed set of the search, empty when the path has no debug data
 * @param envelopeMaxSpeed    the line envelope's speed ceiling
 * @param expectedFlightTicks travel time along the envelope; 0 without an envelope
 * @param smoothPoints        the flight line's points
 * @param smoothLimits        per-point flight-speed limit; {@code -1} past the envelope's nodes
 * @param untrimmedPoints     node centres of the path before the obstacle trim
 * @param trimClips           waypoints removed by the trim
 * @param rescue              rescue report for the path
 */
public record DebugPath(List<DebugNode> nodes,
                        int nextNodeIndex,
                        BlockPos target,
                        boolean reached,
                        List<DebugNode> openSet,
                        List<DebugNode> closedSet,
                        float envelopeMaxSpeed,
                        float expectedFlightTicks,
                        List<Vec3> smoothPoints,
                        float[] smoothLimits,
                        List<Vec3> untrimmedPoints,
                        List<TrimClip> trimClips,
                        RescueReport rescue) {

    /**
     * An empty, unreached path towards {@code target}.
     */
    public static DebugPath none(BlockPos target) {
        // Every list is empty and both speed figures are 0, so this round-trips through write/read
        // like a path with no envelope, line or search data.
        return new DebugPath(List.of(), 0, target, false,
                List.of(), List.of(), 0f, 0f, List.of(), new float[0], List.of(), List.of(), RescueReport.NONE);
    }

    /**
     * Builds a debug path. {@code expectedFlightTicks} integrates arc length over the per-node speed
     * limits (0 when there is no envelope); {@code smoothPoints}/{@code smoothLimits} are the flight
     * line's points and their speed limits; {@code untrimmed} is the path before the obstacle trim
     * (null when absent) and {@code trimClips} its removed waypoints.
     */
    public static DebugPath of(Path path, Entity mob, PathfindingSettings settings,
                               @Nullable ThrottleProfile envelope, @Nullable FlightLine line,
                               double envelopeMaxSpeed, @Nullable Path untrimmed,
                               List<TrimClip> trimClips, RescueReport rescue) {
        List<DebugNode> nodes = new ArrayList<>(path.getNodeCount());
        for (int i = 0; i < path.getNodeCount(); i++) {
            // A node gets a limit only when both envelope and line exist and the line has an arc
            // for that index; otherwise -1, so nodes beyond nodeArcs keep the unknown marker.
            float nodeLimit = (envelope != null && line != null && i < line.nodeArcs().length)
                    ? (float) envelope.speedLimitAt(line.nodeArcs()[i]) : -1f;
            // Each node also gets the following node; null for the last one.
            Node next = i + 1 < path.getNodeCount() ? path.getNode(i + 1) : null;
            nodes.add(DebugNode.of(path.getNode(i), mob, settings, nodeLimit, next));
        }
        // Debug data is present only on paths produced with search debugging; without it the open
        // and closed sets are sent as empty lists rather than null.
        Path.DebugData searchData = path.debugData();
        return new DebugPath(
                nodes,
                path.getNextNodeIndex(), path.getTarget(), path.canReach(),
                searchData == null ? List.of() : convert(searchData.openSet(), mob, settings),
                searchData == null ? List.of() : convert(searchData.closedSet(), mob, settings),
                (float) envelopeMaxSpeed,
                envelope == null ? 0f : expectedFlightTicks(envelope),
                line == null ? List.of() : List.of(line.points()),
                line != null && envelope != null ? sampleLimits(line, envelope) : new float[0],
                untrimmed == null ? List.of() : nodeCenters(untrimmed),
                trimClips,
                rescue
        );
    }

    /**
     * Node centres (+0.5 on each axis) of a path.
     */
    private static List<Vec3> nodeCenters(Path path) {
        List<Vec3> centers = new ArrayList<>(path.getNodeCount());
        for (int i = 0; i < path.getNodeCount(); i++) {
            Node node = path.getNode(i);
            centers.add(new Vec3(node.x + 0.5, node.y + 0.5, node.z + 0.5));
        }
        return centers;
    }

    /** Per-line-point speed limit: point {@code i} takes the envelope's limit at node {@code i}. */
    private static float[] sampleLimits(FlightLine line, ThrottleProfile envelope) {
        // The array is sized by the line's points, not the envelope, so a line with 5 points over
        // a 3-node envelope gives three limits followed by -1, -1.
        int n = line.points().length;
        float[] limits = new float[n];
        for (int i = 0; i < n; i++) {
            // -1 past the envelope's node count.
            limits[i] = i < envelope.nodeCount() ? (float) envelope.limitAtNode(i) : -1f;
        }
        return limits;
    }

    /** Travel time along the line at the envelope's afforded speeds (trapezoid-integrated per segment). */
    private static float expectedFlightTicks(ThrottleProfile envelope) {
        double ticks = 0;
        // Stops one short of nodeCount because each step covers the segment from node i to i+1; an
        // envelope with fewer than two nodes yields 0.
        for (int i = 0; i + 1 < envelope.nodeCount(); i++) {
            // Trapezoid mean of the two end limits: limits 0.4 and 0.6 over an arc gap of 2.0 give
            // mean 0.5 and add 4 ticks.
            double meanSpeed = 0.5 * (envelope.limitAtNode(i) + envelope.limitAtNode(i + 1));
            // A segment whose end speeds average to about zero is skipped instead of dividing by
            // zero, so it adds no time and the total underestimates the flight.
            if (meanSpeed > 1e-6) {
                ticks += (envelope.arcAtNode(i + 1) - envelope.arcAtNode(i)) / meanSpeed;
            }
        }
        return (float) ticks;
    }

    /**
     * Search-set nodes go through the overload without a speed limit or next node.
     */
    private static List<DebugNode> convert(Node[] nodes, Entity mob, PathfindingSettings settings) {
        return Arrays.stream(nodes).map(n -> DebugNode.of(n, mob, settings)).toList();
    }

    /**
     * Field order must match write exactly; the buffer carries no field tags, so any reorder or
     * added field must change both methods together.
     */
    public static DebugPath read(FriendlyByteBuf buf) {
        return new DebugPath(
                buf.readList(DebugNode.STREAM_CODEC),
                buf.readVarInt(),
                buf.readBlockPos(),
                buf.readBoolean(),
                buf.readList(DebugNode.STREAM_CODEC),
                buf.readList(DebugNode.STREAM_CODEC),
                buf.readFloat(),
                buf.readFloat(),
                buf.readList(b -> b.readVec3()),
                readFloats(buf),
                buf.readList(b -> b.readVec3()),
                buf.readList(TrimClip.STREAM_CODEC),
                RescueReport.read(buf)
        );
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeCollection(nodes, DebugNode.STREAM_CODEC);
        buf.writeVarInt(nextNodeIndex);
        buf.writeBlockPos(target);
        buf.writeBoolean(reached);
        buf.writeCollection(openSet, DebugNode.STREAM_CODEC);
        buf.writeCollection(closedSet, DebugNode.STREAM_CODEC);
        buf.writeFloat(envelopeMaxSpeed);
        buf.writeFloat(expectedFlightTicks);
        buf.writeCollection(smoothPoints, (b, v) -> b.writeVec3(v));
        // Floats have no list codec here, so the array is sent as a VarInt length followed by raw
        // floats, which readFloats mirrors.
        buf.writeVarInt(smoothLimits.length);
        for (float v : smoothLimits) buf.writeFloat(v);
        buf.writeCollection(untrimmedPoints, (b, v) -> b.writeVec3(v));
        buf.writeCollection(trimClips, TrimClip.STREAM_CODEC);
        rescue.write(buf);
    }

    private static float[] readFloats(FriendlyByteBuf buf) {
        // The array is sized straight from the received length before any float is read.
        float[] out = new float[buf.readVarInt()];
        for (int i = 0; i < out.length; i++) out[i] = buf.readFloat();
        return out;
    }
}
