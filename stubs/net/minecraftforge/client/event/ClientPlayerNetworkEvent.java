// Stand-in for Forge's net.minecraftforge.client.event.ClientPlayerNetworkEvent: the client's connection to a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {

    /** Posted when the client leaves the world. */
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {
    }
}
