/*
 * Tests technique dispatch and technique selection against a TestWorld. The nested Technique
 * records each onSelect call and hides id 7003 from every player. The first test checks that a
 * stored skill value reaches its registered skill, and that a value with none gives the client the
 * WIP fallback. The second sends SelectTechniquePacket into the second slot and checks ignored
 * requests, the client copy and vow removal.
 */
package net.ellazo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.ellazo.vow.BindingVowAPI;
import net.ixtero.server.SelectTechniquePacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

class CustomTechniqueTest {
    static class Technique extends CustomTechnique {
        final List<String> calls = new ArrayList<>();

        Technique(int id, String name) { super(id, name); }

        public String getCategory() { return "Test"; }
        public Component getDescription() { return Component.m_237113_(getDisplayName()); }
        public ItemStack getDisplayStack() { return ItemStack.f_41583_; }
        public void onSelect(LevelAccessor world, Entity entity) { calls.add("select " + entity.m_5446_().getString()); }
        /**
         * Only 7003 is hidden, for any player; the second test relies on it for an ignored
         * request.
         */
        public boolean isHidden(Player player) { return getTechniqueId() == 7003; }
    }

    private final TestWorld world = new TestWorld();

    @Test
    void skillDispatchAndItsWipFallback() {
        Technique technique = new Technique(7101, "Ratio");
        technique.registerSkill(5, (w, x, y, z, entity) -> technique.calls.add("skill 5"));
        JJCLibraryAPI.registerTechnique(technique);
        ServerPlayer p = world.player("Nanami");
        // A stored skill of 1205 reaches the skill registered under 5, as the assert below checks.
        p.getPersistentData().m_128347_("skill", 1205);
        JJCLibraryAPI.getTechnique(7101).execute(world.level, 0, 0, 0, p);
        assertEquals(List.of("skill 5"), technique.calls);

        Player client = Minecraft.of(p).f_91074_;
        // On the client entity, 1206.7 reaches no registered skill, so the WIP path runs. It sends
        // the message, resets skill to 0 and removes CURSED_TECHNIQUE.
        client.getPersistentData().m_128347_("skill", 1206.7);
        // The effect is added first so that the last assert can show the fallback removed it.
        client.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 20, 0, false, false));
        technique.execute(client.m_9236_(), 0, 0, 0, client);
        assertEquals("WIP Ratio", client.clientMessages.get(0).getString());
        assertEquals(0, client.getPersistentData().m_128459_("skill"));
        assertFalse(client.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));
    }

    @Test
    void selectingATechniqueSwapsTheActiveSlotAndDropsVowsThatNoLongerQualify() {
        Technique ten = new Technique(7001, "Ten Shadows"), blood = new Technique(7002, "Blood"), hidden = new Technique(7003, "Hidden");
        List.of(ten, blood, hidden).forEach(JJCLibraryAPI::registerTechnique);
        ServerPlayer p = world.player("Megumi");
        JujutsucraftModVariables.PlayerVariables vars = p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // With SecondTechnique set, every accepted selection goes to PlayerCurseTechnique2.
        vars.SecondTechnique = true;
        TestWorld.send(p, new SelectTechniquePacket(7001));
        assertEquals(7001, vars.PlayerCurseTechnique2);
        assertTrue(BindingVowAPI.addVow(p, "test_tech"));

        // 7003 is hidden and 9999 was never registered, so both are ignored: the slot stays 7001
        // and the vow survives.
        TestWorld.send(p, new SelectTechniquePacket(7003));
        TestWorld.send(p, new SelectTechniquePacket(9999));
        assertEquals(7001, vars.PlayerCurseTechnique2);
        assertTrue(BindingVowAPI.hasVow(p, "test_tech"));

        TestWorld.send(p, new SelectTechniquePacket(7002));
        assertEquals(7002, vars.PlayerCurseTechnique2);
        // The first slot was never written and still holds 0.
        assertEquals(0, vars.PlayerCurseTechnique);
        JujutsucraftModVariables.PlayerVariables synced = Minecraft.of(p).f_91074_.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        assertEquals(7002, synced.PlayerCurseTechnique2);
        // onSelect ran once, for the one accepted change to blood, and the swap away from 7001
        // ended test_tech.
        assertEquals(List.of("select Megumi"), blood.calls);
        assertFalse(BindingVowAPI.hasVow(p, "test_tech"));
    }
}
