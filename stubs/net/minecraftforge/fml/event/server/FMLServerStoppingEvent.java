// Stand-in for Forge's net.minecraftforge.fml.event.server.FMLServerStoppingEvent: posted when the server stops.
package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class FMLServerStoppingEvent extends Event {
    public FMLServerStoppingEvent(MinecraftServer server) {
    }
}
