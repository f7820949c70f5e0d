// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack();
}
