// Stand-in (stubs/): not JujutsuCraft's class, only what this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ReturnEnergyColorProcedure {
    /** JujutsuCraft's own colour, as the stand-in rules it: 1 for a player, 0 for anything else. */
    public static double execute(Entity entity) {
        return entity instanceof Player ? 1.0D : 0.0D;
    }
}
