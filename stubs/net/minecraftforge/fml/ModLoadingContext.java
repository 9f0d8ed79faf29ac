// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext: the mod's configs and extension points.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext current = new ModLoadingContext();

    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new LinkedHashMap<>();
    private final Map<ExtensionPoint<?>, Supplier<?>> extensions = new HashMap<>();

    public static ModLoadingContext get() {
        return current;
    }

    /** Stand-in loader: a fresh context for a new game start. */
    public static void standinReset() {
        current = new ModLoadingContext();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.put(type, spec);
    }

    public <T> void registerExtensionPoint(ExtensionPoint<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    /** The registered supplier for the point, or null. */
    @SuppressWarnings("unchecked")
    public <T> Supplier<T> standinExtension(ExtensionPoint<T> point) {
        return (Supplier<T>) extensions.get(point);
    }

    public Map<ModConfig.Type, ForgeConfigSpec> standinConfigs() {
        return configs;
    }
}
