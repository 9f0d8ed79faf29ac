// Stand-in for Forge's net.minecraftforge.fml.RegistryObject: filled when its DeferredRegister fires.
package net.minecraftforge.fml;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final String id;
    private T value;

    public RegistryObject(String id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public void standinSet(T v) {
        value = v;
    }
}
