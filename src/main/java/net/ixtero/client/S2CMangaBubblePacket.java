/*
 * Carries an entity id, a line of text and a duration from server to client. encode and the buffer
 * constructor use the same order: int, string, int. On the client, handle finds the speaker in the
 * loaded level and shows the local player its name, a colon and the text.
 */
package net.ixtero.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client line spoken by an entity, shown to the receiving player on the action bar.
 */
public class S2CMangaBubblePacket {
    private final int entityId;
    private final String text;
    private final int durationTicks;

    public S2CMangaBubblePacket(int entityId, String text, int durationTicks) {
        this.entityId = entityId;
        this.text = text;
        this.durationTicks = durationTicks;
    }

    /**
     * Must read in encode's order; reordering either side misreads every field after the change.
     */
    public S2CMangaBubblePacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.text = buf.m_130277_();
        this.durationTicks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130070_(this.text);
        buf.writeInt(this.durationTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // The body runs only on a client, and on the main thread because enqueueWork defers it
            // there.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Minecraft mc = Minecraft.m_91087_();
                // With no level or no local player, the line is dropped.
                if (mc.f_91073_ == null || mc.f_91074_ == null) return;
                // A speaker this client has not loaded says nothing.
                Entity speaker = mc.f_91073_.m_6815_(entityId);
                if (speaker == null) return;
                mc.f_91074_.m_5661_(speaker.m_5446_().m_6881_().m_130946_(": " + text), true);
            });
        });
        context.setPacketHandled(true);
        return true;
    }
}
