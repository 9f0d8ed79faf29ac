// Stand-in for the game's net.minecraft.block.StandingSignBlock: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.state.IntegerProperty;
import net.minecraft.tileentity.SignTileEntity;
import net.minecraft.tileentity.TileEntity;

public class StandingSignBlock extends Block {
    /** ROTATION: 16 steps around. */
    public static final IntegerProperty field_176413_a = new IntegerProperty("rotation", 0, 15);

    public StandingSignBlock(String id) {
        super(id, Material.WOOD, 1.0F, null, false);
        // The game's sign also has a waterlogged property, absent here.
        standinDefault(field_176413_a, 0);
    }

    @Override
    public TileEntity standinCreateTileEntity() {
        return new SignTileEntity();
    }
}
