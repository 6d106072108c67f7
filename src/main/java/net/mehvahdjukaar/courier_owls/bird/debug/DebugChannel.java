/*
 * Each channel bundles an on/off switch, a payload codec and a client-side sink. Building a
 * channel appends it to a shared list, and its position in that list becomes its wire index, so
 * the order of the static fields fixes the indices. Server code calls send, which reaches players
 * within 256 blocks of an entity, or sendTo, which reaches one player with id -1. Both return
 * silently when the switch is off. On receipt, ClientBoundDebugMessage looks the channel up by
 * index, reads the payload with it and calls deliver.
 */
package net.mehvahdjukaar.courier_owls.bird.debug;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.mehvahdjukaar.courier_owls.bird.client.debug.PathDebugRenderer;
import net.mehvahdjukaar.courier_owls.bird.client.debug.PerchDebugRenderer;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.mehvahdjukaar.courier_owls.owls.client.debug.NestPoiDebugRenderer;
import net.mehvahdjukaar.courier_owls.owls.client.debug.SwoopDebugRenderer;
import net.mehvahdjukaar.courier_owls.owls.debug.NestPoiInfo;
import net.mehvahdjukaar.courier_owls.owls.debug.SwoopDebugInfo;
import net.mehvahdjukaar.moonlight.api.platform.network.NetworkHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * One way for the server to put an overlay in front of a player.
 * <p>
 * A channel is the visibility condition and payload of that overlay, held together.
 */
public final class DebugChannel<T> {

    /**
     * Declared before the channel constants because static initialisers run top to bottom and each
     * constructor appends to this list; placed below them, it would still be null when PATH is
     * built.
     */
    private static final List<DebugChannel<?>> CHANNELS = new ArrayList<>();

    /**
     * Players within 256 blocks of the entity receive its overlays.
     */
    private static final double BROADCAST_RADIUS_SQR = 256.0 * 256.0;

    /**
     * Registration order gives PATH index 0, PERCH 1, SWOOP 2 and NEST_POI 3; inserting or
     * reordering channels shifts these wire indices.
     */
    public static final DebugChannel<PathDebugInfo> PATH = new DebugChannel<>(
            () -> DebugSwitches.sendPathOverlay,
            PathDebugInfo::read,
            PathDebugInfo::write,
            (id, info) -> PathDebugRenderer.INSTANCE.add(id, info));

    public static final DebugChannel<PerchDebugInfo> PERCH = new DebugChannel<>(
            () -> DebugSwitches.sendPerchOverlay,
            PerchDebugInfo::read,
            PerchDebugInfo::write,
            (id, info) -> PerchDebugRenderer.INSTANCE.add(id, info));

    public static final DebugChannel<SwoopDebugInfo> SWOOP = new DebugChannel<>(
            () -> DebugSwitches.sendSwoopOverlay,
            SwoopDebugInfo::read,
            SwoopDebugInfo::write,
            (id, info) -> SwoopDebugRenderer.INSTANCE.add(id, info));

    /**
     * Nest POIs, sent together as one list.
     */
    public static final DebugChannel<List<NestPoiInfo>> NEST_POI =
            new DebugChannel<>(
                    () -> DebugSwitches.sendNestPoiOverlay,
                    buf -> buf.readList(NestPoiInfo::read),
                    (nests, buf) -> buf.writeCollection(nests, (b, nest) -> nest.write(b)),
                    (id, nests) -> NestPoiDebugRenderer.INSTANCE.accept(nests));

    /**
     * The channel's position in CHANNELS when it was constructed, written as a varint to name the
     * channel on the wire.
     */
    private final int index;
    private final BooleanSupplier enabled;
    private final Function<FriendlyByteBuf, T> reader;
    private final BiConsumer<T, FriendlyByteBuf> writer;
    /**
     * Receives the entity id, or -1, and the decoded payload on the receiving side; the NEST_POI
     * sink ignores the id.
     */
    private final BiConsumer<Integer, T> clientSink;

    private DebugChannel(BooleanSupplier enabled, Function<FriendlyByteBuf, T> reader,
                         BiConsumer<T, FriendlyByteBuf> writer, BiConsumer<Integer, T> clientSink) {
        this.index = CHANNELS.size();
        this.enabled = enabled;
        this.reader = reader;
        this.writer = writer;
        this.clientSink = clientSink;
        CHANNELS.add(this);
    }

    /**
     * Whether the overlay's debug switch is on.
     */
    public boolean isEnabled() {
        return enabled.getAsBoolean();
    }

    /**
     * Whether the overlay is on and a player is near enough to receive it.
     */
    public boolean isWatched(Entity around) {
        // Runs the same checks as send but builds no message, so a caller can use it to skip
        // computing a payload that no one would receive.
        return isEnabled() && around.level() instanceof ServerLevel level
                && !playersNear(level, around).isEmpty();
    }

    public void send(Entity around, T info) {
        // Outside a server level nothing is sent, so calls made on the client side do nothing.
        if (!isEnabled() || !(around.level() instanceof ServerLevel level)) return;
        List<ServerPlayer> watchers = playersNear(level, around);
        // No message is built when nobody is in range; otherwise a single message instance is sent
        // to every watcher.
        if (watchers.isEmpty()) return;
        ClientBoundDebugMessage message = new ClientBoundDebugMessage(this, around.getId(), info);
        for (ServerPlayer player : watchers) {
            NetworkHelper.sendToClientPlayer(player, message);
        }
    }

    /**
     * The same payload, aimed at one player rather than those standing beside an entity.
     */
    public void sendTo(ServerPlayer player, T info) {
        if (!isEnabled()) return;
        // -1: the payload is not tied to an entity.
        NetworkHelper.sendToClientPlayer(player, new ClientBoundDebugMessage(this, -1, info));
    }

    private static List<ServerPlayer> playersNear(ServerLevel level, Entity around) {
        List<ServerPlayer> near = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            // Squared distances are compared against 256² = 65536, which avoids a square root; a
            // player exactly 256 blocks away is still included.
            if (player.distanceToSqr(around) <= BROADCAST_RADIUS_SQR) near.add(player);
        }
        return near;
    }

    // --- Wire plumbing ------------------------------------------------------------------

    static DebugChannel<?> byIndex(int index) {
        // An index that no channel holds throws IndexOutOfBoundsException from the list lookup.
        return CHANNELS.get(index);
    }

    int index() {
        return index;
    }

    Object read(FriendlyByteBuf buf) {
        return reader.apply(buf);
    }

    void write(FriendlyByteBuf buf, Object info) {
        // The cast is unchecked, so the caller must pass the payload type this channel was built
        // with; a wrong type only fails once the writer uses it.
        @SuppressWarnings("unchecked")
        T typed = (T) info;
        writer.accept(typed, buf);
    }

    void deliver(int entityId, Object info) {
        // The payload came from this same channel's read, so it already has this channel's type.
        @SuppressWarnings("unchecked")
        T typed = (T) info;
        clientSink.accept(entityId, typed);
    }
}
