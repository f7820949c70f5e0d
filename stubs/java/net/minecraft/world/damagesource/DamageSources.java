// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    /**
     * Builds a new source on each call; Minecraft's DamageSources reuses one cached generic
     * source.
     */
    public DamageSource m_269425_() { return new DamageSource(this.damageTypes.m_246971_(key("generic"))); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(this.damageTypes.m_246971_(key("mob")), mob); }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
