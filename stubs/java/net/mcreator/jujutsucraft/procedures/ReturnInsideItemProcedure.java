// Stand-in (stubs/): not JujutsuCraft's class, only what this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ReturnInsideItemProcedure {
    /** The stand-in's entities carry no items. */
    public static ItemStack execute(Entity entity) {
        return ItemStack.f_41583_;
    }
}
