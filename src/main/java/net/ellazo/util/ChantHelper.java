package net.ellazo.util;

import net.ixtero.PacketHandler;
import net.ixtero.client.S2CMangaBubblePacket;
import net.minecraft.world.entity.Entity;

public final class ChantHelper {
    private ChantHelper() {}

    /**
     * Shows the entity speaking the text to every client tracking it, and to itself when it is a
     * player.
     */
    public static void broadcastMangaBubble(Entity entity, String text, int durationTicks) {
        PacketHandler.sendToTrackingAndSelf(new S2CMangaBubblePacket(entity.m_19879_(), text, durationTicks), entity);
    }
}
