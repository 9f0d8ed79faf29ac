// Stand-in for the game's net.minecraft.network.datasync.EntityDataManager: only what the mod calls.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

/** An entity's synced values, kept in a map by key. */
public class EntityDataManager {
    // the highest key id handed out per entity class; a subclass continues after its parents
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

    private final Entity entity;
    private final Map<DataParameter<?>, Object> entries = new LinkedHashMap<>();

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    /** createKey: a new key for the class, its id after every key of the class and its parents */
    public static synchronized <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, IDataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer last = NEXT_IDS.get(c);
            if (last != null) {
                id = last;
                break;
            }
        }
        id++;
        NEXT_IDS.put(clazz, id);
        return new DataParameter<>(id, serializer);
    }

    /** register a key with its first value */
    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (entries.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate id value for " + key + " on " + entity.getClass().getSimpleName());
        }
        entries.put(key, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!entries.containsKey(key)) {
            throw new IllegalArgumentException("Unregistered " + key + " on " + entity.getClass().getSimpleName());
        }
        return (T) entries.get(key);
    }

    /** set */
    public <T> void func_187227_b(DataParameter<T> key, T value) {
        if (!entries.containsKey(key)) {
            throw new IllegalArgumentException("Unregistered " + key + " on " + entity.getClass().getSimpleName());
        }
        entries.put(key, value);
    }
}
