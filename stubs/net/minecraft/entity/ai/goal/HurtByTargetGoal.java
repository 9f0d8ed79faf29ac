// Stand-in for the game's net.minecraft.entity.ai.goal.HurtByTargetGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;

/** Makes whoever last hurt the creature its attack target. */
public class HurtByTargetGoal extends Goal {
    private final CreatureEntity creature;
    private int handledTimer;

    public HurtByTargetGoal(CreatureEntity creature) {
        this.creature = creature;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity attacker = this.creature.standinRevengeTarget();
        return this.creature.standinRevengeTimer() != this.handledTimer && attacker != null && attacker.func_70089_S();
    }

    @Override
    public void func_75249_e() {
        this.creature.func_70624_b(this.creature.standinRevengeTarget());
        this.handledTimer = this.creature.standinRevengeTimer();
    }

    @Override
    public boolean func_75253_b() {
        // Only life and follow range end the chase in this stub, unlike the game's target goal,
        // which also drops a target unseen for too long or on the same team.
        LivingEntity target = this.creature.standinAttackTarget();
        double range = this.creature.standinAttributeValue(Attributes.field_233819_b_, 16.0D);
        return target != null && target.func_70089_S() && this.creature.func_70068_e(target) <= range * range;
    }

    @Override
    public void standinResetTask() {
        this.creature.func_70624_b(null);
    }
}
