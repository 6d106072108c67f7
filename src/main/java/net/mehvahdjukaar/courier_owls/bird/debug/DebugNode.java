package net.mehvahdjukaar.courier_owls.bird.debug;

import net.mehvahdjukaar.courier_owls.bird.pathfinding.EdgeCost;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.PathfindingSettings;
import net.mehvahdjukaar.courier_owls.compat.SableCompat;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.pathfinder.Node;

import org.jetbrains.annotations.Nullable;

/**
 * One search node as the overlay sees it.
 *
 * @param g          cost from the start
 * @param h          weighted estimate to the target
 * @param speedLimit flight-speed limit at the node, -1 when unknown
 * @param stepCost   cost of the step to the next node, 0 for the last node and for search-set nodes
 * @param inRange    whether the node lies within the search range of the mob
 */
public record DebugNode(BlockPos pos, float g, float h, boolean closed, float speedLimit, float stepCost,
                        boolean inRange) {

    /**
     * read must consume the fields in the exact order write emits them, so a new field means
     * changing both.
     */
    public static final StreamCodec<FriendlyByteBuf, DebugNode> STREAM_CODEC =
            StreamCodec.ofMember(DebugNode::write, DebugNode::read);

    /**
     * This is for search-set nodes: the speed limit is unknown (-1) and there is no next node, so
     * the step cost is 0.
     */
    public static DebugNode of(Node node, Entity mob, PathfindingSettings settings) {
        return of(node, mob, settings, -1f, null);
    }

    public static DebugNode of(Node node, Entity mob, PathfindingSettings settings, float speedLimit, @Nullable Node next) {
        BlockPos pos = new BlockPos(node.x, node.y, node.z);
        double range = settings.searchRange;
        // Squared distances are compared, so the range is squared too; a range of 32 accepts up to
        // 1024.
        boolean inRange = SableCompat.distSqr(mob.level(), mob.position(), SableCompat.centerOfinWS(mob.level(), pos)) <= range * range;
        // Only the total of the step's edge cost is kept.
        float step = next == null ? 0 : EdgeCost.between(node, next, settings).total();
        return new DebugNode(pos, node.g, node.h, node.closed, speedLimit, step, inRange);
    }

    private static DebugNode read(FriendlyByteBuf buf) {
        return new DebugNode(buf.readBlockPos(), buf.readFloat(), buf.readFloat(), buf.readBoolean(),
                buf.readFloat(), buf.readFloat(), buf.readBoolean());
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeFloat(g);
        buf.writeFloat(h);
        buf.writeBoolean(closed);
        buf.writeFloat(speedLimit);
        buf.writeFloat(stepCost);
        buf.writeBoolean(inRange);
    }
}
