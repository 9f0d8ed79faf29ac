// Stand-in for the game's net.minecraft.entity.ai.goal.NearestAttackableTargetGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;

/** Makes the nearest entity of a class within follow range (and in sight, when asked) the attack target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private static final int UNSEEN_MEMORY_TICKS = 60;
    private final MobEntity mob;
    private final Class<T> targetClass;
    private final boolean checkSight;
    private T nearest;
    private int unseenTicks;

    public NearestAttackableTargetGoal(MobEntity mob, Class<T> targetClass, boolean checkSight) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.checkSight = checkSight;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    private double range() {
        return this.mob.standinAttributeValue(Attributes.field_233819_b_, 16.0D);
    }

    @Override
    public boolean func_75250_a() {
        if (this.mob.field_70146_Z.nextInt(10) != 0) {
            return false;
        }
        double range = this.range();
        List<T> near = this.mob.field_70170_p.func_175647_a(this.targetClass,
                this.mob.func_174813_aQ().func_72314_b(range, 4.0D, range), e -> true);
        this.nearest = null;
        double best = range * range;
        for (T e : near) {
            double d = this.mob.func_70068_e(e);
            // Spectators and entities the mob may not attack are not filtered out in this stub,
            // unlike the game's goal, whose target check skips them.
            if (d <= best && e != this.mob && e.func_70089_S() && (!this.checkSight || this.mob.func_70685_l(e))) {
                best = d;
                this.nearest = e;
            }
        }
        return this.nearest != null;
    }

    @Override
    public void func_75249_e() {
        this.mob.func_70624_b(this.nearest);
        this.unseenTicks = 0;
    }

    @Override
    public boolean func_75253_b() {
        LivingEntity target = this.mob.standinAttackTarget();
        if (target == null || !target.func_70089_S() || this.mob.func_70068_e(target) > this.range() * this.range()) {
            return false;
        }
        if (this.checkSight) {
            this.unseenTicks = this.mob.func_70685_l(target) ? 0 : this.unseenTicks + 1;
            return this.unseenTicks <= UNSEEN_MEMORY_TICKS;
        }
        return true;
    }

    @Override
    public void standinResetTask() {
        this.mob.func_70624_b(null);
        this.nearest = null;
    }
}
