// Stand-in for the game's net.minecraft.tileentity.TileEntity: only what the mod calls.
package net.minecraft.tileentity;

public class TileEntity {
    private boolean dirty;

    /** markDirty */
    public void func_70296_d() {
        dirty = true;
    }

    public boolean standinIsDirty() {
        return dirty;
    }
}
