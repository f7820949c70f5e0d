/*
 * Carries a single boolean from client to server. On the server thread, handle passes the sending
 * player to BindingVowAPI.acceptMutualVow when it is true and to declineMutualVow when it is
 * false. No pact or vow id travels with it.
 */
package net.ixtero.server;

import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server answer to a pending Mutual Pact proposal.
 */
public class C2SRespondVowProposalPacket {
    private final boolean accept;

    public C2SRespondVowProposalPacket(boolean accept) {
        this.accept = accept;
    }

    public C2SRespondVowProposalPacket(FriendlyByteBuf buf) {
        this.accept = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.accept);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player, neither answer is recorded.
            if (player == null) return;
            if (this.accept) {
                BindingVowAPI.acceptMutualVow(player);
            } else {
                BindingVowAPI.declineMutualVow(player);
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
