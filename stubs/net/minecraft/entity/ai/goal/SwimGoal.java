// Stand-in for the game's net.minecraft.entity.ai.goal.SwimGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;

/** Keeps jumping while the mob is in a liquid. */
public class SwimGoal extends Goal {
    private final MobEntity mob;

    public SwimGoal(MobEntity mob) {
        this.mob = mob;
        this.func_220684_a(EnumSet.of(Goal.Flag.JUMP));
    }

    @Override
    public boolean func_75250_a() {
        return this.mob.field_70170_p.func_72953_d(this.mob.func_174813_aQ());
    }

    @Override
    public void func_75246_d() {
        if (this.mob.field_70146_Z.nextFloat() < 0.8F) {
            this.mob.func_70683_ar().func_75660_a();
        }
    }
}
