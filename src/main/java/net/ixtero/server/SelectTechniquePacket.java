/*
 * Carries a technique id from client to server as one int. On the server thread, handle checks
 * that the technique is registered and not hidden from the sender, then writes the id into
 * whichever of the two slots is active. It then syncs the player variables, calls onSelect and
 * tells BindingVowAPI which id was replaced.
 */
package net.ixtero.server;

import java.util.function.Supplier;

import net.ellazo.CustomTechnique;
import net.ellazo.JJCLibraryAPI;
import net.ellazo.vow.BindingVowAPI;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to make a registered technique the sender's active one.
 */
public class SelectTechniquePacket {
    private final int techniqueId;

    public SelectTechniquePacket(int techniqueId) {
        this.techniqueId = techniqueId;
    }

    public SelectTechniquePacket(FriendlyByteBuf buf) {
        this.techniqueId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.techniqueId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            CustomTechnique technique = JJCLibraryAPI.getTechnique(this.techniqueId);
            // Unknown techniques and those hidden from the sender are ignored.
            if (technique == null || technique.isHidden(player)) return;
            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            // Without the player variables capability nothing changes and onSelect is not called.
            if (vars == null) return;

            // SecondTechnique picks the slot that is active, as EnergyColorResolver reads it.
            int oldTechId;
            if (vars.SecondTechnique) {
                oldTechId = (int) vars.PlayerCurseTechnique2;
                vars.PlayerCurseTechnique2 = this.techniqueId;
            } else {
                oldTechId = (int) vars.PlayerCurseTechnique;
                vars.PlayerCurseTechnique = this.techniqueId;
            }
            // The sync follows the write, so the client copy holds the new id, as
            // CustomTechniqueTest checks.
            vars.syncPlayerVariables(player);
            technique.onSelect(player.m_9236_(), player);
            // Runs last, with both ids; in CustomTechniqueTest, moving from 7001 to 7002 ends the
            // test_tech vow.
            BindingVowAPI.onTechniqueSwapped(player, oldTechId, this.techniqueId);
        });
        context.setPacketHandled(true);
        return true;
    }
}
