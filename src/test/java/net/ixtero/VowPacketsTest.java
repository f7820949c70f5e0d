/*
 * Drives vow packets end to end. A test player's client sends C2S packets through TestWorld.send,
 * and the server's handling writes chat messages that last reads back. Answers to pact proposals
 * are given by key and mouse input on the BindingVowProposalScreen that opens on the partner's
 * client. The tests also cover NPC partners, renouncing, and syncing vow lists to each client's
 * copy of an entity. The disabled-vow list is a shared cache, so the test that fills it empties it
 * in a finally block.
 */
package net.ixtero;

import static net.ellazo.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.ellazo.TestWorld;
import net.ellazo.vow.BindingVowAPI;
import net.garrobex.screen.BindingVowProposalScreen;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRenounceVowPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

class VowPacketsTest {
    private final TestWorld world = new TestWorld();

    @Test
    void formingASelfImposedVowAndEachRefusalInOrder() {
        ServerPlayer p = world.player("Yuji");
        // The success message carries the raw id, and hasVow also finds the vow when asked in
        // upper case.
        send(p, new C2SFormVowPacket("test_focus"));
        assertEquals("You entered into a Binding Vow: test_focus", last(p));
        assertTrue(BindingVowAPI.hasVow(p, "TEST_FOCUS"));

        // With FOCUS both active and on cooldown, the reply says it is active, so that check comes
        // first.
        FOCUS.applyCooldown(p);
        send(p, new C2SFormVowPacket("test_focus"));
        assertEquals("You already have this Binding Vow active.", last(p));

        // TECH's 200-tick cooldown is shown as 10s.
        TECH.applyCooldown(p);
        send(p, new C2SFormVowPacket("test_tech"));
        assertEquals("This Binding Vow is on cooldown (10s remaining)", last(p));

        TECH.clearCooldown(p);
        // The disabled list reaches the cache through this packet. test_tech still reports its
        // missing technique 7001 rather than a disabled state, while test_restraint is refused as
        // disabled.
        PacketHandler.sendToPlayer(new S2CSyncDisabledVowsPacket(List.of("TEST_TECH", "test_restraint")), p);
        try {
            send(p, new C2SFormVowPacket("test_tech"));
            assertEquals("You do not meet the requirements for this Binding Vow: Technique [7001]", last(p));
            send(p, new C2SFormVowPacket("test_restraint"));
            assertEquals("Failed: This Binding Vow is globally disabled on the server.", last(p));
        } finally {
            // Emptied even on failure, since the cache outlives this test and would disable vows
            // in later ones.
            BindingVowAPI.updateDisabledVowsCache(List.of());
        }
        // With the cache cleared, RESTRAINT is still refused because the active FOCUS lists it as
        // a conflict, and the active list is unchanged.
        send(p, new C2SFormVowPacket("test_restraint"));
        assertEquals("Failed to enter Binding Vow: Conflict with an active vow.", last(p));
        assertEquals(List.of("test_focus"), BindingVowAPI.getActiveVowIds(p));
    }

    @Test
    void pactProposedToAPlayerIsAcceptedWithEnter() {
        ServerPlayer a = world.player("Gojo"), b = world.player("Geto");
        // Naming Geto by entity id sends a proposal that opens the proposal screen on Geto's
        // client.
        send(a, new C2SFormVowPacket("test_pact", b.m_19879_()));
        assertEquals("Proposal sent to Geto. Awaiting their consent...", last(a));

        Minecraft client = Minecraft.of(b);
        BindingVowProposalScreen screen = assertInstanceOf(BindingVowProposalScreen.class, client.f_91080_);
        GuiGraphics graphics = new GuiGraphics();
        client.execute(() -> screen.m_88315_(graphics, 0, 0, 0));
        // The title is expected as Test Pact, though the record's display name is the raw id. The
        // record sets no backlash type, so the default shows as Divine Retribution.
        assertEquals(List.of("Binding Vow Proposal", "30s", "Test Pact", "Proposer: Gojo", "Type: Mutual Pact",
                "Terms of test_pact.", "Prerequisites: None", "Breach Backlash: Divine Retribution",
                "Incompatible Vows: None", "Terms: Mutual Pact Agreement", "Accept Pact", "Decline"), graphics.drawnText);

        // Key 257 accepts. The screen closes, both sides hold the pact with each recording the
        // other's UUID as partner, and both get the same sealed message.
        client.execute(() -> screen.m_7933_(257, 0, 0));
        assertNull(client.f_91080_);
        assertTrue(BindingVowAPI.hasVow(a, "test_pact") && BindingVowAPI.hasVow(b, "test_pact"));
        assertEquals(b.m_20149_(), BindingVowAPI.getPartnerUUID(a, "test_pact"));
        assertEquals(a.m_20149_(), BindingVowAPI.getPartnerUUID(b, "test_pact"));
        assertEquals("BINDING VOW SEALED: Gojo & Geto are now bound by test_pact", last(a));
        assertEquals(last(a), last(b));
    }

    @Test
    void pactProposedToAPlayerIsDeclinedWithEscape() {
        ServerPlayer a = world.player("Gojo"), b = world.player("Geto");
        send(a, new C2SFormVowPacket("test_pact", b.m_19879_()));
        Minecraft client = Minecraft.of(b);
        BindingVowProposalScreen screen = (BindingVowProposalScreen) client.f_91080_;
        // Key 256 declines: both sides are told, and neither holds the pact.
        client.execute(() -> screen.m_7933_(256, 0, 0));
        assertNull(client.f_91080_);
        assertEquals("Declined Binding Vow proposal.", last(b));
        assertEquals("Geto declined your Binding Vow proposal.", last(a));
        assertFalse(BindingVowAPI.hasVow(a, "test_pact") || BindingVowAPI.hasVow(b, "test_pact"));
    }

    @Test
    void aClickBesideTheButtonsDoesNothingAndAClickOnDeclineDeclines() {
        ServerPlayer a = world.player("Gojo"), b = world.player("Geto");
        send(a, new C2SFormVowPacket("test_pact", b.m_19879_()));
        int told = a.systemMessages.size();
        Minecraft client = Minecraft.of(b);
        BindingVowProposalScreen screen = (BindingVowProposalScreen) client.f_91080_;
        // A press at (213, 204) is not handled: the screen stays open and nothing is sent. A press
        // at (300, 204) on the same row hits Decline.
        client.execute(() -> assertFalse(screen.m_6375_(213, 204, 0)));
        assertSame(screen, client.f_91080_);
        assertEquals(told, a.systemMessages.size());
        assertTrue(b.systemMessages.isEmpty());

        client.execute(() -> assertTrue(screen.m_6375_(300, 204, 0)));
        assertNull(client.f_91080_);
        assertEquals("Declined Binding Vow proposal.", last(b));
        assertEquals("Geto declined your Binding Vow proposal.", last(a));
    }

    @Test
    void pactWithAnNpcThatIsReadyNotReadyOrHostile() {
        ServerPlayer a = world.player("Todo");
        Mob dull = world.npc("Villager");
        // A mob with neither curse power nor the CurseUser tag cannot take part.
        send(a, new C2SFormVowPacket("test_pact", dull.m_19879_()));
        assertEquals("This entity lacks the intellect or cursed energy to enter a Binding Vow.", last(a));

        Mob hostile = world.npc("Jogo");
        hostile.getPersistentData().m_128379_("CurseUser", true);
        hostile.m_6710_(a);
        send(a, new C2SFormVowPacket("test_pact", hostile.m_19879_()));
        assertEquals("Jogo rejects your proposal. They are hostile toward you.", last(a));
        assertEquals("Jogo: A contract with an enemy? Die first!", lastShown(a));

        Mob ready = world.npc("Mei Mei");
        // A MobCursePower of 10 is enough. The NPC agrees at once with no screen, and only Mei Mei
        // ends up bound.
        ready.getPersistentData().m_128347_("MobCursePower", 10);
        send(a, new C2SFormVowPacket("test_pact", ready.m_19879_()));
        assertEquals("Contract sealed with Mei Mei!", last(a));
        assertEquals("Mei Mei: A mutual pact? Very well. Dare not break your word.", lastShown(a));
        assertTrue(BindingVowAPI.hasVow(ready, "test_pact"));
        assertFalse(BindingVowAPI.hasVow(hostile, "test_pact"));
    }

    @Test
    void renouncingAPactReleasesThePartnerAndAppliesBacklashAndCooldown() {
        ServerPlayer a = world.player("Naoya"), b = world.player("Maki");
        assertTrue(BindingVowAPI.addMutualVow(a, b, "test_pact"));
        // Renouncing applies the pact's backlash, fatigue plus damage_combat damage, and its
        // cooldown to the renouncer only. The partner is released and told.
        send(a, new C2SRenounceVowPacket("test_pact"));
        assertEquals("You renounced your Binding Vow: test_pact", last(a));
        assertEquals("Your pact partner Naoya has broken your mutual Binding Vow: test_pact", last(b));
        assertFalse(BindingVowAPI.hasVow(a, "test_pact") || BindingVowAPI.hasVow(b, "test_pact"));
        assertTrue(a.m_21023_(JujutsucraftModMobEffects.FATIGUE.get()));
        assertEquals("damage_combat", a.m_21225_().m_19385_());
        assertTrue(PACT.isOnCooldown(a));
        assertFalse(PACT.isOnCooldown(b));

        // A second renounce of the same pact is refused with a message. An unregistered id is
        // dropped without one, which leaves Naoya with two messages.
        send(a, new C2SRenounceVowPacket("test_pact"));
        assertEquals("You cannot renounce this Binding Vow: it is not active or refuses to be broken.", last(a));
        send(a, new C2SRenounceVowPacket("no_such_vow"));
        assertEquals(2, a.systemMessages.size());
    }

    @Test
    void vowListIsSyncedToTheClientLevels() {
        ServerPlayer a = world.player("Nobara"), b = world.player("Megumi");
        send(a, new C2SFormVowPacket("test_focus"));
        // Each client looks up Nobara by entity id in its own level, which gives a client-side
        // copy rather than the server object.
        LivingEntity own = (LivingEntity) Minecraft.of(a).f_91073_.m_6815_(a.m_19879_());
        LivingEntity seen = (LivingEntity) Minecraft.of(b).f_91073_.m_6815_(a.m_19879_());
        assertNotSame(a, own);
        assertTrue(own.m_9236_().m_5776_());
        assertTrue(BindingVowAPI.hasVow(own, "test_focus") && BindingVowAPI.hasVow(seen, "test_focus"));

        // Removal on the server is pushed to observers too, so Megumi's copy ends with an empty
        // list.
        BindingVowAPI.removeVow(a, "test_focus");
        assertEquals(List.of(), BindingVowAPI.getActiveVowIds(seen));
    }

    static String lastShown(ServerPlayer player) {
        // Reads the chat shown on the player's own client; it assumes at least one line was shown.
        var shown = Minecraft.of(player).f_91074_.clientMessages;
        return shown.get(shown.size() - 1).getString();
    }
}
