/*
 * Carries one vow id from client to server as a single string. On the server thread, handle looks
 * the id up in BindingVowRegistry and asks BindingVowAPI to break it for the sender. It tells the
 * player in gray on success, and in red when the vow is not active or will not break.
 */
package net.ixtero.server;

import java.util.Optional;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.registry.BindingVowRegistry;

/**
 * Client-to-server request to break one of the sender's vows, with its backlash.
 */
public class C2SRenounceVowPacket {
    private final String vowId;

    public C2SRenounceVowPacket(String vowId) {
        this.vowId = vowId;
    }

    public C2SRenounceVowPacket(FriendlyByteBuf buf) {
        this.vowId = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.vowId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player is dropped.
            if (player == null) return;

            Optional<IBindingVow> vowOpt = BindingVowRegistry.getVow(this.vowId);
            // An unknown vow id is ignored with no reply to the player.
            if (vowOpt.isPresent()) {
                if (BindingVowAPI.breakVow(player, this.vowId)) {
                    // The registry lookup ignores case, so the reply shows the registered vow's
                    // display name even when the id arrived in another case.
                    player.m_213846_(Component.m_237113_("You renounced your Binding Vow: ").m_7220_(vowOpt.get().getDisplayName()).m_130940_(ChatFormatting.GRAY));
                } else {
                    player.m_213846_(Component.m_237113_("You cannot renounce this Binding Vow: it is not active or refuses to be broken.").m_130940_(ChatFormatting.RED));
                }
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
