// Stand-in for Forge's net.minecraftforge.client.event.ClientPlayerNetworkEvent: the client leaves its world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggedOutEvent extends ClientPlayerNetworkEvent {
    }
}
