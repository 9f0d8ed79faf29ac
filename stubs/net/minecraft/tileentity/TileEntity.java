// Stand-in for the game's net.minecraft.tileentity.TileEntity: only what the mod calls.
package net.minecraft.tileentity;

public class TileEntity {
    /** markDirty: the stand-in saves no block entities. */
    public void func_70296_d() {
    }
}
