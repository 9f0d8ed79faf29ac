// Stand-in for the game's net.minecraft.entity.ai.goal.OpenDoorGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import net.minecraft.block.BlockState;
import net.minecraft.block.DoorBlock;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.BlockPos;

/** While walking a path, opens a door at the mob's feet or one step ahead; closes it after if asked. */
public class OpenDoorGoal extends Goal {
    private final MobEntity mob;
    private final boolean closeDoor;
    private BlockPos door;
    private int ticksLeft;

    public OpenDoorGoal(MobEntity mob, boolean closeDoor) {
        this.mob = mob;
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean func_75250_a() {
        if (this.mob.func_70661_as().func_75500_f()) {
            return false;
        }
        // The door is looked for at the feet and one block along the facing yaw in this stub,
        // unlike the game's goal, which looks among the path's next points within 1.5 blocks and
        // takes only wooden doors.
        BlockPos feet = this.mob.func_233580_cy_();
        double yaw = Math.toRadians(this.mob.field_70177_z);
        BlockPos ahead = new BlockPos(this.mob.func_226277_ct_() - Math.sin(yaw), this.mob.func_226278_cu_(),
                this.mob.func_226281_cx_() + Math.cos(yaw));
        this.door = this.isDoor(feet) ? feet : this.isDoor(ahead) ? ahead : null;
        return this.door != null;
    }

    private boolean isDoor(BlockPos pos) {
        return this.mob.field_70170_p.func_180495_p(pos).func_177230_c() instanceof DoorBlock;
    }

    @Override
    public boolean func_75253_b() {
        return this.closeDoor && this.ticksLeft > 0;
    }

    @Override
    public void func_75249_e() {
        this.ticksLeft = 20;
        this.toggle(true);
    }

    @Override
    public void func_75246_d() {
        this.ticksLeft--;
    }

    @Override
    public void standinResetTask() {
        if (this.closeDoor) {
            this.toggle(false);
        }
    }

    private void toggle(boolean open) {
        BlockState state = this.mob.field_70170_p.func_180495_p(this.door);
        if (state.func_177230_c() instanceof DoorBlock) {
            ((DoorBlock) state.func_177230_c()).func_242663_a(this.mob.field_70170_p, state, this.door, open);
        }
    }
}
