// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {}
}
