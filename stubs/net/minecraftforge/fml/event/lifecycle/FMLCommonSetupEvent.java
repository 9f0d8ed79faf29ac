// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: setup with work for the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable r) {
        work.add(r);
    }

    /** Stand-in loader: runs the queued work on the main thread after the event. */
    public void standinRunWork() {
        for (Runnable r : work) {
            r.run();
        }
        work.clear();
    }
}
