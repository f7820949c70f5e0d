/*
 * Describes a binding vow whose defaults make it self-imposed, with no backlash, no technique
 * requirement, no duration, no cooldown and neutral stat modifiers. Durations and cooldowns are
 * kept as absolute game-time expiry values in the entity's persistent data, under keys built from
 * the vow id. The readers check the upper-case key first and fall back to the key with the
 * original case, while applyCooldown writes only the upper-case key. Removing the vow, clearing
 * cooldowns and backlash are all handed to BindingVowAPI.
 */
package net.ellazo.vow;

import java.util.Collections;
import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public interface IBindingVow {
    String getVowId();
    Component getDisplayName();
    Component getDescription();

    default VowType getVowType() { return VowType.SELF_IMPOSED; }
    /**
     * Because the backlash type and requiresPartner both follow getVowType, overriding only the
     * type to MUTUAL_PACT also brings DIVINE_RETRIBUTION and a partner requirement.
     */
    default BacklashType getBacklashType() {
        return getVowType() == VowType.MUTUAL_PACT ? BacklashType.DIVINE_RETRIBUTION : BacklashType.NONE;
    }
    default boolean requiresPartner() { return getVowType() == VowType.MUTUAL_PACT; }

    default List<Integer> getRequiredTechniqueIds() { return Collections.emptyList(); }

    default boolean hasRequiredTechnique(LivingEntity entity) {
        List<Integer> reqs = getRequiredTechniqueIds();
        // A null or empty requirement list passes any entity, even a null one, because this check
        // runs before the null check.
        if (reqs == null || reqs.isEmpty()) return true;
        if (entity == null) return false;

        // Both ids stay 0 when a player has no capability, and non-players fill only t1 from the
        // mob tag, so their t2 matches only a requirement of 0.
        int t1 = 0, t2 = 0;
        if (entity instanceof Player player) {
            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null) {
                t1 = (int) vars.PlayerCurseTechnique;
                t2 = (int) vars.PlayerCurseTechnique2;
            }
        } else {
            t1 = (int) entity.getPersistentData().m_128459_("MobCurseTechnique");
        }

        // Matching either technique is enough; for example, requirements [3, 7] against techniques
        // 7 and 0 returns true.
        for (int req : reqs) {
            if (req == t1 || req == t2) return true;
        }
        return false;
    }

    default boolean isVisible(LivingEntity entity) { return hasRequiredTechnique(entity); }
    default boolean canAccept(LivingEntity entity) { return hasRequiredTechnique(entity); }
    default boolean canBreak(LivingEntity entity) { return true; }
    default boolean isViolated(LivingEntity entity) { return false; }
    default List<String> getConflictingVows() { return Collections.emptyList(); }

    default Component getPrerequisiteDescription() { return Component.m_237119_(); }

    default int getDurationTicks() { return 0; }
    default boolean isTemporary() { return getDurationTicks() > 0; }
    default long getRemainingDuration(LivingEntity entity) {
        // -1 separates a vow with no duration from a temporary vow that has run out, which returns
        // 0.
        if (!isTemporary()) return -1L;
        String keyUpper = "jjclibrary_vow_exp_" + getVowId().toUpperCase();
        String keyNormal = "jjclibrary_vow_exp_" + getVowId();
        // If neither key is present, expire is 0 and the clamp below returns 0.
        long expire = entity.getPersistentData().m_128441_(keyUpper) ? entity.getPersistentData().m_128454_(keyUpper) : entity.getPersistentData().m_128454_(keyNormal);
        // For example, an expiry of 1200 at game time 1000 leaves 200 ticks; past the expiry the
        // result stays 0 rather than going negative.
        return Math.max(0, expire - entity.m_9236_().m_46467_());
    }

    default int getCooldownTicks() { return 0; }
    default void applyCooldown(LivingEntity entity) {
        int cd = getCooldownTicks();
        if (cd > 0) {
            // Stores the absolute expiry: at game time 5000 with a 200-tick cooldown it writes
            // 5200; a cooldown of 0 or less writes nothing.
            entity.getPersistentData().m_128356_("jjclibrary_vow_cd_" + getVowId().toUpperCase(), entity.m_9236_().m_46467_() + cd);
        }
    }
    default void clearCooldown(LivingEntity entity) {
        BindingVowAPI.clearCooldown(entity, getVowId());
    }
    default boolean isOnCooldown(LivingEntity entity) {
        long expire = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId().toUpperCase());
        // The fallback runs when the upper-case value is 0 or less, which also covers a missing
        // key.
        if (expire <= 0) expire = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId());
        // The comparison is strict, so at the exact expiry tick the vow is already off cooldown.
        return entity.m_9236_().m_46467_() < expire;
    }
    default long getRemainingCooldown(LivingEntity entity) {
        long expire = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId().toUpperCase());
        if (expire <= 0) expire = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId());
        return Math.max(0, expire - entity.m_9236_().m_46467_());
    }

    /**
     * The multipliers of 1 and bonuses of 0 in these defaults leave every value unchanged.
     */
    default float getDamageMultiplier(LivingEntity entity, boolean isWeapon) { return 1.0F; }
    default double getBlackFlashChanceBonus(LivingEntity entity) { return 0.0D; }
    default float getRctEfficiencyMult(LivingEntity entity) { return 1.0F; }
    default float getCeRegenMultiplier(LivingEntity entity) { return 1.0F; }
    default float getCeMaxMultiplier(LivingEntity entity) { return 1.0F; }
    default double getCeMaxBonus(LivingEntity entity) { return 0.0D; }
    default double getCeChangeBonus(LivingEntity entity) { return 0.0D; }

    default void onAdd(LivingEntity entity) {}
    default void onRemove(LivingEntity entity) {}
    default void onEntityTick(LivingEntity entity) {}
    default void onEntityHurt(LivingHurtEvent event, LivingEntity victim) {}
    default void onEntityAttack(LivingHurtEvent event, LivingEntity attacker) {}
    default void onTechniqueSwap(LivingEntity entity, int oldTechId, int newTechId) {
        // When a technique swap leaves the entity without any required technique, the vow is
        // removed through BindingVowAPI.
        if (!hasRequiredTechnique(entity)) {
            BindingVowAPI.removeVow(entity, getVowId());
        }
    }

    /**
     * Triggered when the vow is broken.
     * By default, calls the backlash logic.
     */
    default void onVowBroken(LivingEntity entity) {
        BindingVowAPI.applyBacklash(entity, this);
    }

    /**
     * Triggered when an action violates the vow promise.
     */
    default void onVowViolated(LivingEntity entity) {
        BindingVowAPI.applyBacklash(entity, this);
    }
}
