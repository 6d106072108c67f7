// Stand-in for the maker's library: a network message that writes itself and is handled on arrival.
package net.mehvahdjukaar.moonlight.api.platform.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public interface Message extends CustomPacketPayload {
    void write(RegistryFriendlyByteBuf buf);
    void handle(Context context);
    record Context(Player player) {}

    static <M extends Message> TypeAndCodec<RegistryFriendlyByteBuf, M> makeType(ResourceLocation id, java.util.function.Function<RegistryFriendlyByteBuf, M> decoder) {
        return new TypeAndCodec<>(new Type<>(id), StreamCodec.of((buf, m) -> m.write(buf), decoder::apply));
    }
}
