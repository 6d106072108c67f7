/*
 * Carries one debug payload from server to client. Writing emits the channel's index, then the
 * entity id, then the payload encoded by that channel, and the buffer constructor reads the three
 * back in the same order. Both sides resolve the index through the same channel list, so they
 * agree only while the channels are registered in the same order. Handling passes the id and
 * decoded payload to the channel's client sink.
 */
package net.mehvahdjukaar.courier_owls.bird.debug;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.moonlight.api.platform.network.Message;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A single client-bound packet carrying the payload of any debug channel, together with the
 * id of the entity it is about.
 */
public class ClientBoundDebugMessage implements Message {

    public static final CustomPacketPayload.TypeAndCodec<RegistryFriendlyByteBuf, ClientBoundDebugMessage> TYPE =
            Message.makeType(BirdMod.res("debug"),
                    buf -> new ClientBoundDebugMessage(buf));

    /**
     * Sent as the channel's index in the channel table.
     */
    private final DebugChannel<?> channel;
    /**
     * Holds -1 when the payload was sent with sendTo and is not tied to an entity.
     */
    private final int entityId;
    private final Object info;

    public ClientBoundDebugMessage(FriendlyByteBuf buf) {
        this.channel = DebugChannel.byIndex(buf.readVarInt());
        this.entityId = buf.readVarInt();
        // The channel has to be resolved first because it chooses the decoder for the rest of the
        // buffer.
        this.info = channel.read(buf);
    }

    ClientBoundDebugMessage(DebugChannel<?> channel, int entityId, Object info) {
        this.channel = channel;
        this.entityId = entityId;
        this.info = info;
    }

    @Override
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(channel.index());
        buf.writeVarInt(entityId);
        channel.write(buf, info);
    }

    @Override
    public void handle(Context context) {
        channel.deliver(entityId, info);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE.type();
    }
}
