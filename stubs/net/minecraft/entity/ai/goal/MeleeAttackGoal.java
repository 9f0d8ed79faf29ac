// Stand-in for the game's net.minecraft.entity.ai.goal.MeleeAttackGoal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.Hand;

/** Walks to the attack target and hits it within reach, at most once a second. */
public class MeleeAttackGoal extends Goal {
    private final CreatureEntity attacker;
    private final double speed;
    private final boolean useLongMemory;
    private int repathIn;
    private int cooldown;

    public MeleeAttackGoal(CreatureEntity attacker, double speed, boolean useLongMemory) {
        this.attacker = attacker;
        this.speed = speed;
        this.useLongMemory = useLongMemory;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private static boolean valid(LivingEntity target) {
        return target != null && target.func_70089_S();
    }

    @Override
    public boolean func_75250_a() {
        // Only a living target is needed in this stub, unlike the game's goal, which also waits
        // between tries and starts only when a path to the target is found or it is already within
        // reach.
        return valid(this.attacker.standinAttackTarget());
    }

    @Override
    public boolean func_75253_b() {
        LivingEntity target = this.attacker.standinAttackTarget();
        if (!valid(target)) {
            return false;
        }
        return this.useLongMemory || !this.attacker.func_70661_as().func_75500_f()
                || this.attacker.func_70068_e(target) <= this.reachSq(target);
    }

    @Override
    public void func_75249_e() {
        this.attacker.func_70661_as().func_75497_a(this.attacker.standinAttackTarget(), this.speed);
        this.repathIn = 0;
    }

    @Override
    public void standinResetTask() {
        this.attacker.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
        LivingEntity target = this.attacker.standinAttackTarget();
        if (target == null) {
            return;
        }
        this.attacker.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
        double distanceSq = this.attacker.func_70068_e(target);
        // Repaths every 4 to 10 ticks, since nextInt(7) gives 0 to 6; the game's goal also
        // lengthens this delay when the target is far away.
        if (--this.repathIn <= 0) {
            this.repathIn = 4 + this.attacker.field_70146_Z.nextInt(7);
            this.attacker.func_70661_as().func_75497_a(target, this.speed);
        }
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        if (this.cooldown <= 0 && distanceSq <= this.reachSq(target)) {
            this.cooldown = 20;
            this.attacker.func_184609_a(Hand.MAIN_HAND);
            this.attacker.func_70652_k(target);
        }
    }

    private double reachSq(LivingEntity target) {
        double width = this.attacker.func_200600_R().standinWidth();
        return width * 2.0D * width * 2.0D + target.func_200600_R().standinWidth();
    }
}
