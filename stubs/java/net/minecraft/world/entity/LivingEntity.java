// Stand-in (stubs/): not Minecraft's class, only what this mod calls. Ticks and hurts post
// Forge's events, as Forge's hooks in the game do.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private DamageSource lastDamageSource;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21233_() { return 20.0F; }
    public float m_21223_() { return this.health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public DamageSource m_21225_() { return this.lastDamageSource; }

    @Override
    public boolean m_6084_() { return this.health > 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Posts only LivingHurtEvent, skipping Forge's attack event, armor, invulnerability time
        // and death handling.
        if (m_9236_().m_5776_() || !m_6084_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) return false;
        this.lastDamageSource = source;
        m_21153_(this.health - event.getAmount());
        return true;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }

    /**
     * Replaces any instance of the same effect, whereas Minecraft merges the new one into it.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        this.activeEffects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return this.activeEffects.remove(effect) != null; }
    public boolean m_21023_(MobEffect effect) { return this.activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return this.activeEffects.get(effect); }
}
