// Stand-in for the game's net.minecraft.network.datasync.EntityDataManager: only what the mod calls.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

/** An entity's synced values, kept in a map by key (one side only, so nothing is sent). */
public class EntityDataManager {
    private final Map<DataParameter<?>, Object> entries = new HashMap<>();

    public EntityDataManager(Entity entity) {
    }

    /** createKey */
    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, IDataSerializer<T> serializer) {
        return new DataParameter<>();
    }

    /** register with the first value */
    public <T> void func_187214_a(DataParameter<T> key, T value) {
        entries.put(key, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        return (T) entries.get(key);
    }

    /** set */
    public <T> void func_187227_b(DataParameter<T> key, T value) {
        entries.put(key, value);
    }
}
