// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: only what the mod and the stand-in loader call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Returns true if the event was cancelled. */
    boolean post(Event event);
}
