// Stand-in (stubs/): not Minecraft's class, only what this mod calls. A client's own view of a
// server level: it holds its own copy of each server entity, made when the client first looks
// the entity up by id, as a spawn packet would.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true, new RegistryAccess());
        this.server = server;
    }

    @Override
    public long m_46467_() { return this.server.m_46467_(); }

    @Override
    public Entity m_6815_(int id) {
        Entity copy = super.m_6815_(id);
        Entity source = this.server.m_6815_(id);
        if (copy != null || source == null) return copy;
        if (source instanceof Player) copy = new Player(this, source.m_5446_().getString());
        else if (source instanceof LivingEntity) copy = new LivingEntity(source.m_6095_(), this);
        else copy = new Entity(source.m_6095_(), this);
        copy.m_20234_(id);
        copy.m_20084_(source.m_20148_());
        if (!(copy instanceof Player)) copy.m_6593_(source.m_5446_());
        m_7967_(copy);
        return copy;
    }
}
