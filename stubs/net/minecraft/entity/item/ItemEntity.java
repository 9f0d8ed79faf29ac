// Stand-in for the game's net.minecraft.entity.item.ItemEntity: a dropped stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        super(EntityType.STANDIN_ITEM, world);
        this.stack = stack;
        this.func_70012_b(x, y, z, 0.0F, 0.0F);
    }

    @Override
    protected void func_70088_a() {
    }

    /** Falls until it lies on a block. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.field_70122_E) {
            // Falls a fixed 0.25 blocks per tick, whereas the game's item entity accelerates under
            // gravity.
            this.func_213315_a(MoverType.SELF, new Vector3d(0.0D, -0.25D, 0.0D));
        }
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(this.stack.standinDescribe());
    }
}
