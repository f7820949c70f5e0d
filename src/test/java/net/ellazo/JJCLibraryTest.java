/*
 * Tests the mod through the loader and the vow event hooks on a TestWorld. It checks that loading
 * builds one JJCLibrary instance whose packets work, that ticking ends expired and violated vows,
 * that a hurt reaches both sides' vows, and that joining sends saved vows to the client.
 */
package net.ellazo;

import static net.ellazo.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.ellazo.vow.BindingVowAPI;
import net.ixtero.server.C2SFormVowPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.ModLoader;
import net.registry.MobEffectsRegistry;

class JJCLibraryTest {
    private final TestWorld world = new TestWorld();

    @Test
    void theModStartsThroughTheLoader() throws Exception {
        assertInstanceOf(JJCLibrary.class, ModLoader.load("jjclibrary"));
        // Loading again returns the same instance rather than constructing the mod a second time.
        assertSame(ModLoader.load("jjclibrary"), ModLoader.load("jjclibrary"));
        assertNotNull(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
        ServerPlayer p = world.player("Choso");
        send(p, new C2SFormVowPacket("test_restraint"));
        assertTrue(BindingVowAPI.hasVow(p, "test_restraint"));
    }

    @Test
    void tickHookRunsVowsAndEndsExpiredOrViolatedOnes() {
        ServerPlayer p = world.player("Hakari");
        BindingVowAPI.addVow(p, "test_temp");
        BindingVowAPI.addVow(p, "test_focus");
        // test_temp survives 39 ticks and is gone at the 40th; its tick count stays 39 because
        // expiry is checked before onEntityTick.
        tick(world.level, 39);
        assertTrue(BindingVowAPI.hasVow(p, "test_temp"));
        assertEquals(39, p.getPersistentData().m_128454_("test_temp_ticks"));
        tick(world.level, 1);
        assertFalse(BindingVowAPI.hasVow(p, "test_temp"));
        assertEquals(39, p.getPersistentData().m_128454_("test_temp_ticks"));

        BindingVowAPI.addVow(p, "test_pact", true);
        // With this flag set, one tick removes test_pact, puts PACT on cooldown and applies
        // FATIGUE, while test_focus stays.
        p.getPersistentData().m_128379_("test_pact_violate", true);
        tick(world.level, 1);
        assertFalse(BindingVowAPI.hasVow(p, "test_pact"));
        assertTrue(BindingVowAPI.hasVow(p, "test_focus"));
        assertTrue(PACT.isOnCooldown(p));
        assertTrue(p.m_21023_(JujutsucraftModMobEffects.FATIGUE.get()));
    }

    @Test
    void hurtHookReachesTheVictimsAndTheAttackersVows() {
        ServerPlayer victim = world.player("Kashimo");
        Mob attacker = world.npc("Sukuna");
        BindingVowAPI.addVow(victim, "test_focus");
        BindingVowAPI.addVow(attacker, "test_restraint");
        victim.m_6469_(victim.m_269291_().m_269333_(attacker), 2.0F);
        assertTrue(victim.getPersistentData().m_128471_("test_focus_hurt"));
        assertTrue(attacker.getPersistentData().m_128471_("test_restraint_attack"));
        // The victim's vow gets the hurt hook but not the attack hook.
        assertFalse(victim.getPersistentData().m_128471_("test_focus_attack"));
    }

    @Test
    void loginSyncsTheSavedVowsToTheClient() {
        // The saved vows are written before the player joins, so whatever the client entity holds
        // afterwards came from the join sync.
        ServerPlayer p = new ServerPlayer(world.server, world.level, "Uraume");
        ListTag saved = new ListTag();
        saved.add(StringTag.m_129297_("test_focus"));
        p.getPersistentData().m_128365_(BindingVowAPI.VOWS_TAG, saved);
        world.server.m_6846_().m_11261_(p);
        // The check uses the client level's entity with the player's id, not the server player.
        LivingEntity own = (LivingEntity) Minecraft.of(p).f_91073_.m_6815_(p.m_19879_());
        assertTrue(BindingVowAPI.hasVow(own, "test_focus"));
    }
}
