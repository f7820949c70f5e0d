// Nothing in this code sends this packet or says what it carries: it only holds its place in PacketHandler's ids.
package net.ixtero.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CAnimatedTitlePacket {
    public S2CAnimatedTitlePacket() {
    }

    public S2CAnimatedTitlePacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        supplier.get().setPacketHandled(true);
        return true;
    }
}
