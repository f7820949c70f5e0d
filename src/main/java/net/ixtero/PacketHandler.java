/*
 * Creates one Forge network channel for the mod, registers every message type on it, and offers
 * helpers that send messages to the server, to one player, or to everyone tracking an entity.
 * register() has to run before any message is sent or received, because each registration is what
 * binds a class to its encoder, decoder and handler. Ids come from a counter in registration
 * order, so both sides must register the same classes in the same order. Inserting or removing a
 * line in the middle shifts every later id.
 */
package net.ixtero;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.ixtero.client.S2CAnimatedTitlePacket;
import net.ixtero.client.S2CMangaBubblePacket;
import net.ixtero.client.S2COpenVowProposalPacket;
import net.ixtero.client.S2CSyncBindingVowsPacket;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.ixtero.client.S2CSyncMobStatPacket;
import net.ixtero.client.S2CSyncPhysicalTraitsPacket;
import net.ixtero.client.S2CSyncTraitsPacket;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRenounceVowPacket;
import net.ixtero.server.C2SRespondVowProposalPacket;
import net.ixtero.server.OpenJJCMenuPacket;
import net.ixtero.server.OpenLibraryMenuPacket;
import net.ixtero.server.SelectTechniquePacket;

public class PacketHandler {
    /**
     * Both acceptance checks compare against this exact string, so a peer reporting any other
     * version is refused when the connection is made.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel is named jjclibrary:main. The first lambda supplies this side's version, and the
     * next two accept the remote client's and server's versions only when they equal
     * PROTOCOL_VERSION.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("jjclibrary", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    public static void register() {
        // Post-increment hands out ids 0 through 13 in the order written: SelectTechniquePacket
        // gets 0, S2CAnimatedTitlePacket gets 3, C2SFormVowPacket gets 11, and
        // S2COpenVowProposalPacket gets 13.
        int id = 0;
        // PLAY_TO_SERVER lets the message travel only from client to server. consumerMainThread
        // runs handle on the main game thread instead of the network thread.
        INSTANCE.messageBuilder(SelectTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectTechniquePacket::encode).decoder(SelectTechniquePacket::new).consumerMainThread(SelectTechniquePacket::handle).add();
        INSTANCE.messageBuilder(OpenLibraryMenuPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenLibraryMenuPacket::encode).decoder(OpenLibraryMenuPacket::new).consumerMainThread(OpenLibraryMenuPacket::handle).add();
        INSTANCE.messageBuilder(OpenJJCMenuPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenJJCMenuPacket::encode).decoder(OpenJJCMenuPacket::new).consumerMainThread(OpenJJCMenuPacket::handle).add();
        // This is the first client-bound message. From here on, PLAY_TO_CLIENT messages are
        // accepted only when they arrive at a client.
        INSTANCE.messageBuilder(S2CAnimatedTitlePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CAnimatedTitlePacket::encode).decoder(S2CAnimatedTitlePacket::new).consumerMainThread(S2CAnimatedTitlePacket::handle).add();
        INSTANCE.messageBuilder(S2CSyncMobStatPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncMobStatPacket::encode).decoder(S2CSyncMobStatPacket::new).consumerMainThread(S2CSyncMobStatPacket::handle).add();
        INSTANCE.messageBuilder(S2CMangaBubblePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CMangaBubblePacket::encode).decoder(S2CMangaBubblePacket::new).consumerMainThread(S2CMangaBubblePacket::handle).add();
        INSTANCE.messageBuilder(S2CSyncBindingVowsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncBindingVowsPacket::encode).decoder(S2CSyncBindingVowsPacket::new).consumerMainThread(S2CSyncBindingVowsPacket::handle).add();
        INSTANCE.messageBuilder(S2CSyncDisabledVowsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncDisabledVowsPacket::encode).decoder(S2CSyncDisabledVowsPacket::new).consumerMainThread(S2CSyncDisabledVowsPacket::handle).add();
        INSTANCE.messageBuilder(S2CSyncTraitsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncTraitsPacket::encode).decoder(S2CSyncTraitsPacket::new).consumerMainThread(S2CSyncTraitsPacket::handle).add();
        INSTANCE.messageBuilder(S2CSyncPhysicalTraitsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncPhysicalTraitsPacket::encode).decoder(S2CSyncPhysicalTraitsPacket::new).consumerMainThread(S2CSyncPhysicalTraitsPacket::handle).add();
        // The vow request messages come after the sync messages, so directions are interleaved and
        // ids cannot be grouped by direction.
        INSTANCE.messageBuilder(C2SRenounceVowPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SRenounceVowPacket::encode).decoder(C2SRenounceVowPacket::new).consumerMainThread(C2SRenounceVowPacket::handle).add();
        INSTANCE.messageBuilder(C2SFormVowPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SFormVowPacket::encode).decoder(C2SFormVowPacket::new).consumerMainThread(C2SFormVowPacket::handle).add();
        INSTANCE.messageBuilder(C2SRespondVowProposalPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SRespondVowProposalPacket::encode).decoder(C2SRespondVowProposalPacket::new).consumerMainThread(C2SRespondVowProposalPacket::handle).add();
        // This is the last registration, so it takes id 13. A new message belongs after it, which
        // keeps every existing id stable.
        INSTANCE.messageBuilder(S2COpenVowProposalPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2COpenVowProposalPacket::encode).decoder(S2COpenVowProposalPacket::new).consumerMainThread(S2COpenVowProposalPacket::handle).add();
    }

    /**
     * This only makes sense on a client with a connection to a server.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * The distributor targets only this player's connection, so nobody else receives the message.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * TRACKING_ENTITY_AND_SELF reaches every player tracking the entity, plus the entity itself
     * when it is a player.
     */
    public static <MSG> void sendToTrackingAndSelf(MSG message, Entity entity) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
