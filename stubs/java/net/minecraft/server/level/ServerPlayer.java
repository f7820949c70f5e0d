// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private Entity camera = this;
    private GameType gameMode = GameType.SURVIVAL;
    /** Every system message sent to this player, in order. */
    public final List<Component> systemMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override
    public void m_213846_(Component message) { this.systemMessages.add(message); }

    public boolean m_5833_() { return this.gameMode == GameType.SPECTATOR; }
    /**
     * Always returns true, even when the mode is unchanged; Minecraft returns false then.
     */
    public boolean m_143403_(GameType gameMode) {
        this.gameMode = gameMode;
        return true;
    }

    public Entity m_8954_() { return this.camera; }
    public void m_9213_(Entity camera) { this.camera = camera == null ? this : camera; }
}
