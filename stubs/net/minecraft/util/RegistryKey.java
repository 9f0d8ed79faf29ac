// Stand-in for the game's net.minecraft.util.RegistryKey: only what the mod calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

/** One key object per (registry, location), so keys compare by identity as the mod does. */
public final class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> KEYS = new HashMap<>();

    private final ResourceLocation location;

    private RegistryKey(ResourceLocation location) {
        this.location = location;
    }

    /** stand-in internal: the interned key of location in the registry, e.g. minecraft:dimension */
    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<T> standinCreate(ResourceLocation registry, ResourceLocation location) {
        return (RegistryKey<T>) KEYS.computeIfAbsent(registry + " / " + location, k -> new RegistryKey<T>(location));
    }

    /** getLocation */
    public ResourceLocation func_240901_a_() {
        return location;
    }
}
