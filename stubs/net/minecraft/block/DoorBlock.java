// Stand-in for the game's net.minecraft.block.DoorBlock: only what the mod calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class DoorBlock extends Block {
    /** FACING */
    public static final DirectionProperty field_176520_a = new DirectionProperty("facing");
    /** HALF */
    public static final EnumProperty<DoubleBlockHalf> field_176523_O = new EnumProperty<>("half", DoubleBlockHalf.class);
    public static final BooleanProperty standinOpen = new BooleanProperty("open");

    public DoorBlock(String id) {
        // A closed door blocks its whole cell here; an open one lets everything through.
        super(id, Material.WOOD, 3.0F, FULL_CUBE, false);
        // No hinge or powered property here, unlike the game's door.
        standinDefault(field_176520_a, Direction.NORTH);
        standinDefault(field_176523_O, DoubleBlockHalf.LOWER);
        standinDefault(standinOpen, false);
    }

    @Override
    public double[] standinShape(BlockState state) {
        // An open door has no collision box here; the game's keeps a thin panel along one edge.
        return state.standinGet(standinOpen) ? null : FULL_CUBE;
    }

    /** openDoor: opens or closes both halves, with the door's sound. */
    public void func_242663_a(World world, BlockState state, BlockPos pos, boolean open) {
        if (state.func_177230_c() != this || state.standinGet(standinOpen) == open) {
            return;
        }
        world.func_180501_a(pos, state.func_206870_a(standinOpen, open), 10);
        BlockPos other = state.standinGet(field_176523_O) == DoubleBlockHalf.LOWER
                ? pos.func_177984_a() : pos.func_177977_b();
        BlockState otherState = world.func_180495_p(other);
        if (otherState.func_177230_c() == this) {
            world.func_180501_a(other, otherState.func_206870_a(standinOpen, open), 10);
        }
        world.func_184133_a(null, pos, open ? SoundEvents.field_187875_gN : SoundEvents.field_187873_gM,
                SoundCategory.BLOCKS, 1.0F, 1.0F);
    }
}
