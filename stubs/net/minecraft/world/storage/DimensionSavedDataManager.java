// Stand-in for the game's net.minecraft.world.storage.DimensionSavedDataManager: only what the mod calls.
package net.minecraft.world.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;

/** One world's saved data, kept as one file per name in the world's data folder. */
public class DimensionSavedDataManager {
    private final File folder;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<>();

    public DimensionSavedDataManager(File folder) {
        this.folder = folder;
    }

    /** getOrCreate: the loaded data, else the saved file read into a new one, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> factory, String name) {
        WorldSavedData cached = loaded.get(name);
        if (cached != null) {
            return (T) cached;
        }
        T data = factory.get();
        File file = new File(folder, name + ".dat");
        if (file.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                data.func_76184_a(CompoundNBT.standinRead(in));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        }
        loaded.put(name, data);
        return data;
    }

    /** Writes every data marked dirty. */
    public void standinSave() {
        for (Map.Entry<String, WorldSavedData> e : loaded.entrySet()) {
            WorldSavedData data = e.getValue();
            if (!data.standinIsDirty()) {
                continue;
            }
            folder.mkdirs();
            File file = new File(folder, e.getKey() + ".dat");
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                data.func_189551_b(new CompoundNBT()).standinWrite(out);
            } catch (IOException ex) {
                throw new UncheckedIOException("Could not write " + file, ex);
            }
            data.standinSetDirty(false);
        }
    }
}
