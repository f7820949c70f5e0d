// Stand-in (stubs/): not Minecraft's class, only what this mod calls. There is one client for
// each server player; m_91087_() is the client whose work is running now, and null on the server.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Map<ServerPlayer, Minecraft> CLIENTS = new HashMap<>();
    private static final ThreadLocal<Minecraft> CURRENT = new ThreadLocal<>();

    /** The server side of this client's connection. */
    public final ServerPlayer connection;
    public final ClientLevel f_91073_;
    public final Player f_91074_;
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final SoundManager soundManager = new SoundManager();

    private Minecraft(ServerPlayer connection) {
        this.connection = connection;
        this.f_91073_ = new ClientLevel(connection.m_284548_());
        this.f_91074_ = (Player) this.f_91073_.m_6815_(connection.m_19879_());
    }

    public static Minecraft m_91087_() { return CURRENT.get(); }

    /** The client of this player, connected on first use. */
    public static synchronized Minecraft of(ServerPlayer player) {
        return CLIENTS.computeIfAbsent(player, Minecraft::new);
    }

    /** Runs the task as this client; a null client runs it on the server side. */
    public static void runAs(Minecraft client, Runnable task) {
        Minecraft previous = CURRENT.get();
        CURRENT.set(client);
        try {
            task.run();
        } finally {
            CURRENT.set(previous);
        }
    }

    public void execute(Runnable task) { runAs(this, task); }

    public void m_91152_(Screen screen) {
        if (this.f_91080_ != null) this.f_91080_.m_7861_();
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    public SoundManager m_91106_() { return this.soundManager; }
}
