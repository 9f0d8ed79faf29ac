// Stand-in for the game's net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;

/** About every six seconds walks to a random dry spot up to 10 blocks away. */
public class WaterAvoidingRandomWalkingGoal extends Goal {
    private final CreatureEntity creature;
    private final double speed;
    private double x;
    private double y;
    private double z;

    public WaterAvoidingRandomWalkingGoal(CreatureEntity creature, double speed) {
        this.creature = creature;
        this.speed = speed;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean func_75250_a() {
        if (this.creature.field_70146_Z.nextInt(120) != 0) {
            return false;
        }
        this.x = this.creature.func_226277_ct_() + this.creature.field_70146_Z.nextInt(21) - 10;
        // The target keeps the creature's own height; the game's goal picks it through
        // RandomPositionGenerator, which also varies the height by up to 7 blocks.
        this.y = this.creature.func_226278_cu_();
        this.z = this.creature.func_226281_cx_() + this.creature.field_70146_Z.nextInt(21) - 10;
        return !this.creature.field_70170_p.func_72953_d(this.creature.func_200600_R().func_220328_a(this.x, this.y, this.z));
    }

    @Override
    public boolean func_75253_b() {
        return !this.creature.func_70661_as().func_75500_f();
    }

    @Override
    public void func_75249_e() {
        this.creature.func_70661_as().standinMoveTo(this.x, this.y, this.z, this.speed);
    }

    @Override
    public void standinResetTask() {
        this.creature.func_70661_as().func_75499_g();
    }
}
