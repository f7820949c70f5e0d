// Stand-in (stubs/): not Minecraft's class, only what this mod calls. JujutsuCraft's player
// variables are attached to every player, as JujutsuCraft's capability handler does.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    /** Every message shown with m_5661_, in order. */
    public final List<Component> clientMessages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.capabilities.put(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, new JujutsucraftModVariables.PlayerVariables());
    }

    @Override
    public Component m_5446_() { return Component.m_237113_(this.name); }

    public void m_5661_(Component message, boolean actionBar) { this.clientMessages.add(message); }
}
