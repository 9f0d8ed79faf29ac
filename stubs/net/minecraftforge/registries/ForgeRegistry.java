// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: entries by id ("selravo:steve_stalker").
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeRegistry<V> {
    private final Map<String, V> entries = new LinkedHashMap<>();

    public void standinAdd(String id, V value) {
        // A repeated id silently replaces the earlier entry here, whereas Forge's registry rejects
        // duplicate names.
        entries.put(id, value);
    }

    public Map<String, V> standinAll() {
        return entries;
    }
}
