// Stand-in for Forge's net.minecraftforge.fml.network.NetworkEvent: the context a message handler gets.
package net.minecraftforge.fml.network;

import net.minecraft.entity.player.ServerPlayerEntity;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayerEntity sender;

        public Context(ServerPlayerEntity sender) {
            this.sender = sender;
        }

        /** Messages are handled on the receiving side's main thread already, so the work runs now. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** The player who sent a client-to-server message; null on the client. */
        public ServerPlayerEntity getSender() {
            return sender;
        }

        public void setPacketHandled(boolean value) {
        }
    }
}
