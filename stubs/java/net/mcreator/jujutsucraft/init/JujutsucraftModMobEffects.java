// Stand-in (stubs/): not JujutsuCraft's class, only what this mod calls.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final RegistryObject<MobEffect> FATIGUE = effect("fatigue");
    public static final RegistryObject<MobEffect> COOLDOWN_TIME = effect("cooldown_time");
    public static final RegistryObject<MobEffect> COOLDOWN_TIME_COMBAT = effect("cooldown_time_combat");
    public static final RegistryObject<MobEffect> CURSED_TECHNIQUE = effect("cursed_technique");

    private static RegistryObject<MobEffect> effect(String name) {
        ResourceLocation key = new ResourceLocation("jujutsucraft", name);
        // Each effect is a bare neutral MobEffect with colour 0, registered directly when this
        // class loads.
        ForgeRegistries.MOB_EFFECTS.register(key, new MobEffect(MobEffectCategory.NEUTRAL, 0) {});
        return RegistryObject.create(key, ForgeRegistries.MOB_EFFECTS);
    }
}
