/*
 * Carries an entity id and a list of vow ids, written and read as an int followed by a string
 * list. On the client, handle rebuilds the ids as string tags and stores them under VOWS_TAG in
 * that entity's persistent data. JJCLibraryTest's login test shows hasVow reading them there.
 */
package net.ixtero.client;

import java.util.List;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client copy of an entity's active vow ids, so the client answers hasVow as the server
 * does.
 */
public class S2CSyncBindingVowsPacket {
    private final int entityId;
    private final List<String> vowIds;

    public S2CSyncBindingVowsPacket(int entityId, List<String> vowIds) {
        this.entityId = entityId;
        this.vowIds = vowIds;
    }

    public S2CSyncBindingVowsPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.vowIds = buf.m_236845_(FriendlyByteBuf::m_130277_);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_236828_(this.vowIds, FriendlyByteBuf::m_130070_);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // Without a loaded level the client is not in a world, so the update is dropped.
                if (mc.f_91073_ == null) return;
                // An entity this client has not loaded is skipped.
                Entity entity = mc.f_91073_.m_6815_(entityId);
                if (entity == null) return;
                // A fresh list replaces the whole tag, so ids gone from the server vanish here
                // too, and an empty list clears every vow.
                ListTag list = new ListTag();
                for (String vowId : vowIds) {
                    list.add(StringTag.m_129297_(vowId));
                }
                entity.getPersistentData().m_128365_(BindingVowAPI.VOWS_TAG, list);
            });
        });
        context.setPacketHandled(true);
        return true;
    }
}
