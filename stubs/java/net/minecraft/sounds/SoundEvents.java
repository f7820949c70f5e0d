// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11887_ = new SoundEvent(new ResourceLocation("block.enchantment_table.use"));
    public static final SoundEvent f_12496_ = new SoundEvent(new ResourceLocation("ui.toast.challenge_complete"));
    /**
     * This holder's key is null; the game's has one.
     */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(null, new SoundEvent(new ResourceLocation("ui.button.click")));

    private SoundEvents() {}
}
