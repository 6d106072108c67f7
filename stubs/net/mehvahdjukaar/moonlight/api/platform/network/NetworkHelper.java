// Stand-in for the maker's library: message registry and a loopback send that encodes, decodes and handles.
package net.mehvahdjukaar.moonlight.api.platform.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.*;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkHelper {
    private static final java.util.Map<Type<?>, StreamCodec<RegistryFriendlyByteBuf, ?>> CODECS = new java.util.HashMap<>();

    public static void registerClientBound(TypeAndCodec<RegistryFriendlyByteBuf, ? extends Message> type) { CODECS.put(type.type(), type.codec()); }

    @SuppressWarnings("unchecked")
    public static void sendToClientPlayer(ServerPlayer player, Message message) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, Message>) CODECS.get(message.type());
        if (codec == null) throw new IllegalStateException("unregistered message type " + message.type().id());
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, message);
        Message copy = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes unread in " + message.type().id());
        // The copy is handled at once on the caller's thread, with the server player as context.
        // Moonlight instead delivers the message to the client later.
        copy.handle(new Message.Context(player));
    }
}
