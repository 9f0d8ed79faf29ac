// Stand-in for the game's net.minecraft.entity.ai.goal.LookAtGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;

/** Now and then looks at the nearest entity of a class within a distance for two to four seconds. */
public class LookAtGoal extends Goal {
    private final MobEntity mob;
    private final Class<? extends LivingEntity> watchClass;
    private final float maxDistance;
    private LivingEntity target;
    private int lookTime;

    public LookAtGoal(MobEntity mob, Class<? extends LivingEntity> watchClass, float maxDistance) {
        this.mob = mob;
        this.watchClass = watchClass;
        this.maxDistance = maxDistance;
        this.func_220684_a(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        if (this.mob.field_70146_Z.nextFloat() >= 0.02F) {
            return false;
        }
        // The mob's attack target is not considered in this stub, unlike the game's goal, which
        // looks at the attack target first when the mob has one.
        this.target = null;
        if (this.watchClass == PlayerEntity.class) {
            this.target = this.mob.field_70170_p.func_217362_a(this.mob, this.maxDistance);
        } else {
            List<? extends LivingEntity> near = this.mob.field_70170_p.func_175647_a(this.watchClass,
                    this.mob.func_174813_aQ().func_72314_b(this.maxDistance, 3.0D, this.maxDistance), e -> e != this.mob);
            double best = Double.MAX_VALUE;
            for (LivingEntity e : near) {
                double d = this.mob.func_70068_e(e);
                if (d < best) {
                    best = d;
                    this.target = e;
                }
            }
        }
        return this.target != null;
    }

    @Override
    public boolean func_75253_b() {
        return this.target.func_70089_S() && this.lookTime > 0
                && this.mob.func_70068_e(this.target) <= (double) (this.maxDistance * this.maxDistance);
    }

    @Override
    public void func_75249_e() {
        this.lookTime = 40 + this.mob.field_70146_Z.nextInt(40);
    }

    @Override
    public void func_75246_d() {
        this.mob.func_70671_ap().func_75651_a(this.target, 10.0F, 40.0F);
        this.lookTime--;
    }

    @Override
    public void standinResetTask() {
        this.target = null;
    }
}
