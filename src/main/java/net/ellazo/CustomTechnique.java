/*
 * Defines the base for one cursed technique: an id, a display name and a table of skills keyed by
 * slot, which subclasses fill through registerSkill. The other members are hooks with fixed
 * defaults for domain blocks, advancements, selection gear, energy colour and basic attacks, which
 * subclasses override as needed. execute reads the entity's stored "skill" number, picks the slot
 * from it and runs the skill registered there. When no skill is registered for that slot, it
 * resets the stored number to 0 and removes the CURSED_TECHNIQUE effect instead.
 */
package net.ellazo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public abstract class CustomTechnique {
    private final int techniqueId;
    private final String displayName;
    /**
     * Keyed by slot number; getAllSkills hands out this same map, so changes made through it also
     * change what execute dispatches to.
     */
    private final Map<Integer, CustomSkill> skills = new HashMap<>();

    public CustomTechnique(int techniqueId, String displayName) {
        this.techniqueId = techniqueId;
        this.displayName = displayName;
    }

    public int getTechniqueId() { return this.techniqueId; }
    public String getDisplayName() { return this.displayName; }

    public abstract String getCategory();
    public abstract Component getDescription();
    public abstract ItemStack getDisplayStack();

    public int getDomainId() { return 0; }
    public String getDomainOutsideBlock(Entity entity) { return "jujutsucraft:jujutsu_barrier"; }
    public String getDomainInsideBlock(Entity entity) { return "jujutsucraft:block_universe"; }
    public String getDomainFloorBlock(Entity entity) { return "jujutsucraft:block_universe"; }
    public ResourceLocation getAdvancementId() { return null; }
    public int getEnergyColor() { return -1; }
    public boolean canSeeSukunaSlashes() { return false; }

    /**
     * Builds a new list on each call, so the default is empty unless getAdvancementId is
     * overridden to return a non-null id.
     */
    public List<ResourceLocation> getSelectAdvancements() {
        List<ResourceLocation> list = new ArrayList<>();
        if (getAdvancementId() != null) list.add(getAdvancementId());
        return list;
    }

    public ItemStack getSelectChestplate() { return ItemStack.f_41583_; }
    public ItemStack getSelectBoots() { return ItemStack.f_41583_; }
    public ItemStack getSelectHelmet() { return ItemStack.f_41583_; }
    public ItemStack getSelectLeggings() { return ItemStack.f_41583_; }
    public ItemStack getSelectOtherItem1() { return ItemStack.f_41583_; }
    public ItemStack getSelectOtherItem2() { return ItemStack.f_41583_; }
    public ItemStack getSelectMainhand() { return ItemStack.f_41583_; }
    public ItemStack getSelectOffhand() { return ItemStack.f_41583_; }

    public void onSelect(LevelAccessor world, Entity entity) {}

    /**
     * A second registration for the same slot replaces the first, since the map keeps one skill
     * per key.
     */
    protected void registerSkill(int slot, CustomSkill skill) { this.skills.put(slot, skill); }
    public CustomSkill getSkill(int slot) { return this.skills.get(slot); }
    public Map<Integer, CustomSkill> getAllSkills() { return this.skills; }

    public boolean isHidden(Player player) { return false; }

    public boolean overridesBasicAttacks(Entity entity) { return false; }
    /**
     * Slots are zero-based but the translation keys are one-based, so slot 0 gives
     * "jujutsu.technique.attack1".
     */
    public Component getBasicAttackName(int slot, Entity entity) { return Component.m_237115_("jujutsu.technique.attack" + (slot + 1)); }
    public void executeBasicAttack(LevelAccessor world, double x, double y, double z, Entity entity, int slot) {}

    public int getMainSkillSlot() { return 5; }

    public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        double skillId = entity.getPersistentData().m_128459_("skill");
        // The skill slot is the last two digits of the stored skill id
        int subSkill = (int)(skillId % 100);
        CustomSkill skill = this.skills.get(subSkill);
        if (skill != null) {
            skill.execute(world, x, y, z, entity);
        } else {
            if (entity instanceof Player _player && _player.m_9236_().m_5776_())
                _player.m_5661_(Component.m_237113_("WIP " + this.displayName), false);
            // With no matching skill, the use is ended: the stored skill goes back to 0 and a
            // living entity loses the CURSED_TECHNIQUE effect.
            entity.getPersistentData().m_128347_("skill", 0);
            if (entity instanceof LivingEntity _entity) _entity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        }
    }

    public void executeDomainActive(LevelAccessor world, double x, double y, double z, Entity entity) {}
}
