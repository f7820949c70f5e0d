/*
 * Checks BindingVowAPI rules on test players. The tests cover backlash effects per type, the
 * refusals and bookkeeping of addVow, the range, partner and cooldown checks on proposals, the
 * lifetime of a pending proposal, voiding vows on a body hop, and the shared cooldown effect. Each
 * test builds its own TestWorld, so players and levels are fresh. The vows registered by
 * TestWorld's static initializer are shared by all tests.
 */
package net.ellazo.vow;

import static net.ellazo.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.ellazo.TestWorld;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRespondVowProposalPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import net.registry.MobEffectsRegistry;

class BindingVowRulesTest {
    private final TestWorld world = new TestWorld();

    /**
     * Builds a new anonymous vow on each call, with id "backlash_" + type and a 100-tick cooldown.
     * Because each call makes a new object, a cooldown seen later must be stored on the entity by
     * vow id, not inside the instance.
     */
    static IBindingVow backlash(BacklashType type) {
        return new IBindingVow() {
            public String getVowId() { return "backlash_" + type; }
            public Component getDisplayName() { return Component.m_237113_(getVowId()); }
            public Component getDescription() { return Component.m_237119_(); }
            public BacklashType getBacklashType() { return type; }
            public int getCooldownTicks() { return 100; }
        };
    }

    @Test
    void eachBacklashTypeAppliesOnlyItsOwnEffectsAndTheCooldown() {
        ServerPlayer fatigued = world.player("A"), burnt = world.player("B"), drained = world.player("C"), hurt = world.player("D"), spared = world.player("E");
        Mob drainedMob = world.npc("F");
        // Curse power is set to 500 both in the player's capability and in the mob's MobCursePower
        // tag, so the CE_DRAIN cases can show it drops to 0.
        JujutsucraftModVariables.PlayerVariables vars = drained.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        vars.PlayerCursePower = 500;
        drainedMob.getPersistentData().m_128347_("MobCursePower", 500);

        BindingVowAPI.applyBacklash(fatigued, backlash(BacklashType.FATIGUE));
        BindingVowAPI.applyBacklash(burnt, backlash(BacklashType.BURNOUT));
        BindingVowAPI.applyBacklash(drained, backlash(BacklashType.CE_DRAIN));
        BindingVowAPI.applyBacklash(drainedMob, backlash(BacklashType.CE_DRAIN));
        BindingVowAPI.applyBacklash(hurt, backlash(BacklashType.DAMAGE));
        BindingVowAPI.applyBacklash(spared, backlash(BacklashType.NONE));

        // FATIGUE is expected to give 6000 on the fatigue effect and no COOLDOWN_TIME effect.
        // BURNOUT gives COOLDOWN_TIME at 0 and COOLDOWN_TIME_COMBAT at 1.
        assertEquals(6000, fatigued.m_21124_(JujutsucraftModMobEffects.FATIGUE.get()).m_19557_());
        assertFalse(fatigued.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        assertEquals(0, burnt.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19564_());
        assertEquals(1, burnt.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()).m_19564_());
        assertEquals(0, vars.PlayerCursePower);
        // The drain must also reach the copy held by the player's client. The drained player
        // staying at 20.0F shows that CE_DRAIN deals no damage.
        assertEquals(0, Minecraft.of(drained).f_91074_.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCursePower);
        assertEquals(0, drainedMob.getPersistentData().m_128459_("MobCursePower"));
        assertEquals(20.0F, drained.m_21223_());
        // DAMAGE brings the value to 0.0F with a damage_combat source and starts the 100-tick
        // cooldown; NONE does neither.
        assertEquals(0.0F, hurt.m_21223_());
        assertEquals("damage_combat", hurt.m_21225_().m_19385_());
        assertTrue(backlash(BacklashType.DAMAGE).isOnCooldown(hurt));
        assertFalse(backlash(BacklashType.NONE).isOnCooldown(spared));
        assertEquals(20.0F, spared.m_21223_());
    }

    @Test
    void addVowRefusesPactsConflictsBothWaysAndKeepsOneEntryPerId() {
        ServerPlayer p = world.player("Mahito");
        // A mutual pact cannot be added alone through addVow. Ids are matched without regard to
        // case: TEST_RESTRAINT adds the vow and Test_Restraint removes it.
        assertFalse(BindingVowAPI.addVow(p, "test_pact"));
        assertTrue(BindingVowAPI.addVow(p, "TEST_RESTRAINT"));
        // Refused because FOCUS lists test_restraint as a conflict. Adding the same id a second
        // time fails even with the extra true argument.
        assertFalse(BindingVowAPI.addVow(p, "test_focus"));
        assertFalse(BindingVowAPI.addVow(p, "test_restraint", true));
        assertTrue(BindingVowAPI.removeVow(p, "Test_Restraint"));
        assertTrue(BindingVowAPI.addVow(p, "test_focus"));
        assertEquals(List.of("test_focus"), BindingVowAPI.getActiveVowIds(p));

        // One tick first, so the level's value is not zero. The expiry stored under the
        // upper-cased id must then equal that value plus TEMP's 40.
        world.level.m_8793_(() -> true);
        assertTrue(BindingVowAPI.addVow(p, "test_temp"));
        assertEquals(world.level.m_46467_() + 40, p.getPersistentData().m_128454_("jjclibrary_vow_exp_TEST_TEMP"));
    }

    @Test
    void proposalsAreRefusedOutOfRangeOnCooldownOrWithoutAPartner() {
        ServerPlayer a = world.player("Yuta"), b = world.player("Rika");
        // At x = 17 Rika is outside the negotiating range.
        b.m_6034_(17, 0, 0);
        send(a, new C2SFormVowPacket("test_pact", b.m_19879_()));
        assertEquals("Target is too far away to negotiate a Binding Vow.", last(a));

        // With Rika passed to m_9213_ and spectator mode set, the one-argument packet reaches her
        // even at x = 17. After m_9213_(null) it finds no partner.
        a.m_9213_(b);
        a.m_143403_(GameType.SPECTATOR);
        send(a, new C2SFormVowPacket("test_pact"));
        assertEquals("Proposal sent to Rika. Awaiting their consent...", last(a));

        a.m_9213_(null);
        send(a, new C2SFormVowPacket("test_pact"));
        assertEquals("A Mutual Pact requires a partner. Target a nearby Player or Sorcerer NPC.", last(a));

        b.m_6034_(0, 0, 0);
        // PACT's 100-tick cooldown less 70 ticks leaves 30 ticks, which the message shows as 1s,
        // so partial seconds are dropped.
        PACT.applyCooldown(a);
        tick(world.level, 70);
        assertFalse(BindingVowAPI.proposeMutualVow(a, b, "test_pact"));
        assertEquals("This Binding Vow is on cooldown (1s remaining)", last(a));
        // Proposing to oneself is refused as well.
        assertFalse(BindingVowAPI.proposeMutualVow(a, a, "test_pact"));
    }

    @Test
    void acceptingFailsWhenTheProposalExpiredOrTheProposerLeftRange() {
        ServerPlayer a = world.player("Toji"), b = world.player("Riko");
        // Answering with nothing pending gives the expiry message.
        send(b, new C2SRespondVowProposalPacket(true));
        assertEquals("You have no pending Binding Vow proposals (or it expired).", last(b));

        assertTrue(BindingVowAPI.proposeMutualVow(a, b, "test_pact"));
        // After exactly 600 ticks the proposal still stands, since the refusal names distance, not
        // expiry. Moving Toji to x = 20 takes him out of range.
        tick(world.level, 600);
        a.m_6034_(20, 0, 0);
        send(b, new C2SRespondVowProposalPacket(true));
        assertEquals("The proposer is offline or too far away.", last(b));

        a.m_6034_(0, 0, 0);
        BindingVowAPI.proposeMutualVow(a, b, "test_pact");
        // At 601 ticks, one tick more, the proposal is gone and no pact is formed for either side.
        tick(world.level, 601);
        assertFalse(BindingVowAPI.acceptMutualVow(b));
        assertEquals("You have no pending Binding Vow proposals (or it expired).", last(b));
        assertFalse(BindingVowAPI.hasVow(a, "test_pact"));
    }

    @Test
    void nullifyingAndBodyHopEndVowsWithoutBacklash() {
        ServerPlayer a = world.player("Kenjaku"), b = world.player("Kaori");
        BindingVowAPI.addMutualVow(a, b, "test_pact");
        BindingVowAPI.addVow(a, "test_focus");
        // Both vows come back in the order they were added. The partner is told the pact was
        // voided and loses it too.
        assertEquals(List.of("test_pact", "test_focus"), BindingVowAPI.voidAllVowsOnBodyHop(a));
        assertEquals("Your mutual Binding Vow with Kenjaku (test_pact) was rendered null and void.", last(b));
        assertEquals(List.of(), BindingVowAPI.getActiveVowIds(b));
        // Voiding applies neither the fatigue backlash nor the pact cooldown.
        assertFalse(a.m_21023_(JujutsucraftModMobEffects.FATIGUE.get()) || PACT.isOnCooldown(a));
    }

    @Test
    void clearingACooldownLiftsTheSharedEffectOnlyWhenNoneRemain() {
        LivingEntity p = world.player("Ui Ui");
        // The shared cooldown effect is given directly for 200 ticks. Clearing one vow's cooldown
        // keeps the effect while TECH's cooldown remains, and clearing the last one removes it.
        p.m_7292_(new MobEffectInstance(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get(), 200, 0, false, false));
        FOCUS.applyCooldown(p);
        TECH.applyCooldown(p);
        assertTrue(BindingVowAPI.clearCooldown(p, "test_focus"));
        assertTrue(p.m_21023_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get()));
        assertTrue(BindingVowAPI.clearCooldown(p, "test_tech"));
        assertFalse(p.m_21023_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get()));
        assertFalse(FOCUS.isOnCooldown(p) || TECH.isOnCooldown(p));
    }
}
