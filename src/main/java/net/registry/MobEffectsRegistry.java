/*
 * Deferred register for the mod's mob effects under the jjclibrary namespace, which JJCLibrary
 * attaches to the mod event bus. It holds one harmful effect, binding_vow_cooldown.
 */
package net.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MobEffectsRegistry {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jjclibrary");

    public static final RegistryObject<MobEffect> BINDING_VOW_COOLDOWN = REGISTRY.register("binding_vow_cooldown",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8B0000) {});
}
