// Stand-in for Forge's net.minecraftforge.registries.DeferredRegister: entries created when the mod bus fires registration.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // Duplicate names are accepted here; Forge's DeferredRegister throws on a second
        // registration of one name.
        String id = modid + ":" + name;
        RegistryObject<I> ro = new RegistryObject<>(id);
        entries.add(() -> {
            I value = supplier.get();
            registry.standinAdd(id, value);
            ro.standinSet(value);
        });
        return ro;
    }

    /**
     * Forge also refuses a second bus.
     */
    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    private void addEntries(standin.RegisterEntriesEvent event) {
        for (Runnable r : entries) {
            r.run();
        }
    }
}
