// Stand-in (stubs/): not JujutsuCraft's class, only what this mod calls.
package net.mcreator.jujutsucraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>();

    public static class PlayerVariables {
        public double PlayerCurseTechnique = 0;
        public double PlayerCurseTechnique2 = 0;
        public double PlayerCursePower = 0;
        public double PlayerCursePowerChange = 0;
        public boolean SecondTechnique = false;

        /** Copies these values to the player's own client, as JujutsuCraft's sync message does. */
        public void syncPlayerVariables(Entity entity) {
            if (!(entity instanceof ServerPlayer player)) return;
            // The values go straight into the client's capability object at once, on this thread,
            // where JujutsuCraft sends a packet that the client applies later.
            PlayerVariables client = Minecraft.of(player).f_91074_.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            client.PlayerCurseTechnique = this.PlayerCurseTechnique;
            client.PlayerCurseTechnique2 = this.PlayerCurseTechnique2;
            client.PlayerCursePower = this.PlayerCursePower;
            client.PlayerCursePowerChange = this.PlayerCursePowerChange;
            client.SecondTechnique = this.SecondTechnique;
        }
    }
}
