// Stand-in for the game's net.minecraft.block.BedBlock: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BedBlock extends Block {
    public BedBlock(String id) {
        super(id, Material.WOOL, 0.2F, new double[] {0, 0, 0, 1, 9 / 16.0, 1}, false);
    }
}
