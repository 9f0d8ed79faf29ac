// Stand-in for the game's net.minecraft.entity.ai.goal.LookRandomlyGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.vector.Vector3d;

/** Now and then looks in a random direction for one to two seconds. */
public class LookRandomlyGoal extends Goal {
    private final MobEntity mob;
    private double lookX;
    private double lookZ;
    private int idleTime;

    public LookRandomlyGoal(MobEntity mob) {
        this.mob = mob;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        return this.mob.field_70146_Z.nextFloat() < 0.02F;
    }

    @Override
    public boolean func_75253_b() {
        return this.idleTime >= 0;
    }

    @Override
    public void func_75249_e() {
        double angle = Math.PI * 2.0D * this.mob.field_70146_Z.nextDouble();
        this.lookX = Math.cos(angle);
        this.lookZ = Math.sin(angle);
        this.idleTime = 20 + this.mob.field_70146_Z.nextInt(20);
    }

    @Override
    public void func_75246_d() {
        this.idleTime--;
        Vector3d eyes = this.mob.func_174824_e(1.0F);
        this.mob.func_70671_ap().func_75650_a(eyes.field_72450_a + this.lookX, eyes.field_72448_b,
                eyes.field_72449_c + this.lookZ, 10.0F, 40.0F);
    }
}
