// Stand-in for Forge's net.minecraftforge.event.world.WorldEvent: only what the mod calls.
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Event;

public class WorldEvent extends Event {
    private final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public static class Unload extends WorldEvent {
        public Unload(World world) {
            super(world);
        }
    }
}
