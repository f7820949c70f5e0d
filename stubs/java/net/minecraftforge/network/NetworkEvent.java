// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The work runs at once: delivery already happens on the receiving side's main thread. */
        public void enqueueWork(Runnable work) { work.run(); }

        /** The player who sent the message to the server; null on a client. */
        public ServerPlayer getSender() { return this.sender; }

        public void setPacketHandled(boolean packetHandled) {}
    }
}
