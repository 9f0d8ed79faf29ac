// Stand-in for the game's net.minecraft.world.storage.WorldSavedData: only what the mod calls.
package net.minecraft.world.storage;

import net.minecraft.nbt.CompoundNBT;

public abstract class WorldSavedData {
    private boolean dirty;

    public WorldSavedData(String name) {
    }

    /** read */
    public abstract void func_76184_a(CompoundNBT nbt);

    /** write */
    public abstract CompoundNBT func_189551_b(CompoundNBT nbt);

    /** markDirty: saved with the world next time. */
    public void func_76185_a() {
        dirty = true;
    }

    public boolean standinIsDirty() {
        return dirty;
    }

    public void standinSetDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
