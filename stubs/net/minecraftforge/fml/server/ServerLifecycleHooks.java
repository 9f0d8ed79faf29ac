// Stand-in for Forge's net.minecraftforge.fml.server.ServerLifecycleHooks: the running server.
package net.minecraftforge.fml.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() {
        return current;
    }

    public static void standinSetServer(MinecraftServer server) {
        current = server;
    }
}
