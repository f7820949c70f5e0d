/*
 * Tells a client that a binding vow has been proposed to it, carrying the vow id, the proposer's
 * name and a timeout in ticks. On arrival it opens a proposal screen showing those values.
 */
package net.ixtero.client;

import java.util.function.Supplier;

import net.garrobex.screen.BindingVowProposalScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenVowProposalPacket {
    private final String vowId;
    private final String proposerName;
    private final int timeoutTicks;

    public S2COpenVowProposalPacket(String vowId, String proposerName, int timeoutTicks) {
        this.vowId = vowId;
        this.proposerName = proposerName;
        this.timeoutTicks = timeoutTicks;
    }

    /**
     * Reads two strings and then an int, the same order encode writes them. Reordering either side
     * corrupts the fields.
     */
    public S2COpenVowProposalPacket(FriendlyByteBuf buf) {
        this.vowId = buf.m_130277_();
        this.proposerName = buf.m_130277_();
        this.timeoutTicks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.vowId);
        buf.m_130070_(this.proposerName);
        buf.writeInt(this.timeoutTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // enqueueWork moves this onto the main thread. DistExecutor keeps the screen code from
            // running anywhere except a client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft.m_91087_().m_91152_(new BindingVowProposalScreen(vowId, proposerName, timeoutTicks));
            });
        });
        context.setPacketHandled(true);
        return true;
    }
}
