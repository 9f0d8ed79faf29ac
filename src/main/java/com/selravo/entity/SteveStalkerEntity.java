/*
 * A pursuit mob whose movement is split between StalkGoal, which keeps requesting a path to the
 * chase target, and the update method, which measures how far it moved every 10 updates and
 * rescales the speed attribute toward desiredBps. Watch mode shuts off both the goal and the
 * tuning and only turns it toward the target; knife mode adds a close-range strike on a cooldown
 * that runs whether it is watching or not. Tuning waits for setDesiredSpeed, because the update
 * skips it while desiredBps is 0. It removes itself once the chase target can't be found.
 */
package com.selravo.entity;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.OpenDoorGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.pathfinding.GroundPathNavigator;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * Steve that chases one target player. Never despawns and only takes void
 * damage. Every half second its speed attribute is tuned so its measured
 * ground speed approaches the requested blocks per second. It can stand and
 * watch the target instead, or carry a sword and attack.
 */
public class SteveStalkerEntity extends CreatureEntity {

    private UUID targetId;
    /**
     * Wanted horizontal speed in blocks per second; while it is 0 or less, tuning is off and the
     * next setDesiredSpeed call seeds speedAttr.
     */
    private double desiredBps;
    /**
     * Value written into the speed attribute, kept between 0.02 and 1.2 by every tuning step.
     */
    private double speedAttr = 0.1D;
    /**
     * Position at the previous sample; null until the first sample, which only records it.
     */
    private Vector3d lastPos;
    private boolean knifeMode;
    private int attackCooldown;
    private boolean watchMode;

    public SteveStalkerEntity(EntityType<? extends SteveStalkerEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
        this.func_184224_h(true);
        this.field_70728_aV = 0;
        // func_179688_b(true) is applied only when the navigator is a GroundPathNavigator.
        if (this.func_70661_as() instanceof GroundPathNavigator) {
            ((GroundPathNavigator) this.func_70661_as()).func_179688_b(true);
        }
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.2D)
                .func_233815_a_(Attributes.field_233819_b_, 128.0D)
                .func_233815_a_(Attributes.field_233820_c_, 1.0D)
                .func_233815_a_(Attributes.field_233823_f_, 6.0D);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        // Door opening at priority 1 sits ahead of stalking at 2.
        this.field_70714_bg.func_75776_a(1, new OpenDoorGoal(this, false));
        this.field_70714_bg.func_75776_a(2, new StalkGoal(this));
    }

    public void setWatchMode(boolean watch) {
        // Turning watch off does nothing here; StalkGoal resumes by itself because its conditions
        // check isWatchMode.
        this.watchMode = watch;
        if (watch) {
            this.func_70661_as().func_75499_g();
        }
    }

    public boolean isWatchMode() {
        return this.watchMode;
    }

    public void setKnifeMode(boolean knife) {
        this.knifeMode = knife;
        // Turning knife mode off empties the main hand.
        this.func_184201_a(EquipmentSlotType.MAINHAND, knife
                ? new ItemStack(Items.field_151040_l) : ItemStack.field_190927_a);
    }

    public void setChaseTarget(UUID playerId) {
        this.targetId = playerId;
    }

    public PlayerEntity getChaseTarget() {
        return this.targetId == null ? null : this.field_70170_p.func_217371_b(this.targetId);
    }

    /**
     * Sets the wanted ground speed in blocks per second. The first call also
     * seeds the speed attribute from it.
     */
    public void setDesiredSpeed(double bps) {
        // Seeds only when no positive speed was set before: bps / 25, so 5 blocks per second gives
        // 0.2; later calls keep the tuned speedAttr and change only the goal.
        if (this.desiredBps <= 0.0D) {
            this.speedAttr = clamp(bps / 25.0D, 0.02D, 1.2D);
        }
        this.desiredBps = bps;
        // Applies the current speedAttr at once rather than waiting for the next sample.
        this.func_110148_a(Attributes.field_233821_d_).func_111128_a(this.speedAttr);
    }

    /** Makes it jump. */
    public void nudgeJump() {
        this.func_70683_ar().func_75660_a();
    }

    /** Stops moving and switches its AI off. */
    public void freezeInPlace() {
        this.func_70661_as().func_75499_g();
        this.func_94061_f(true);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        if (this.getChaseTarget() == null) {
            this.func_70106_y();
            return;
        }
        // The strike check comes before the watch-mode return, so a watching stalker still hits a
        // target that comes close.
        if (this.knifeMode) {
            PlayerEntity victim = this.getChaseTarget();
            if (victim != null) {
                if (this.attackCooldown > 0) {
                    this.attackCooldown--;
                }
                // 3.6 is squared, about 1.9 blocks; after a hit at least 18 updates pass before
                // the next.
                if (this.attackCooldown <= 0 && this.func_70068_e(victim) < 3.6D) {
                    this.func_184609_a(Hand.MAIN_HAND);
                    this.func_70652_k(victim);
                    this.attackCooldown = 18;
                }
            }
        }
        // Returning here skips sampling, so lastPos keeps its value from before watching began.
        if (this.watchMode) {
            this.func_70661_as().func_75499_g();
            this.func_70671_ap().func_75651_a(this.getChaseTarget(), 60.0F, 60.0F);
            return;
        }
        // Samples every 10th update; the 0.5 divisor below counts that as half a second.
        if (this.field_70173_aa % 10 != 0) {
            return;
        }
        Vector3d pos = this.func_213303_ch();
        if (this.lastPos != null && this.desiredBps > 0.0D) {
            double dx = pos.field_72450_a - this.lastPos.field_72450_a;
            double dz = pos.field_72449_c - this.lastPos.field_72449_c;
            double actual = Math.sqrt(dx * dx + dz * dz) / 0.5D; // blocks/sec
            // No change below 0.4 blocks per second or while func_75500_f is true, so a
            // near-standstill reading can't keep pushing the attribute up.
            if (actual > 0.4D && !this.func_70661_as().func_75500_f()) {
                // Scale the attribute toward the wanted speed, by -15 % to +20 % per step.
                this.speedAttr *= clamp(this.desiredBps / actual, 0.85D, 1.2D);
                // Example: desired 6 and measured 4 give ratio 1.5, clamped to 1.2, so 0.2 becomes
                // 0.24; desired 3 and measured 5 give 0.6, clamped to 0.85, so 0.2 becomes 0.17.
                this.speedAttr = clamp(this.speedAttr, 0.02D, 1.2D);
            }
            // Written on every sample once a speed is set, even when no adjustment was made.
            this.func_110148_a(Attributes.field_233821_d_).func_111128_a(this.speedAttr);
        }
        this.lastPos = pos;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return source == DamageSource.field_76380_i && super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Gives min when value is below min and max when it is above.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Starts and continues under the same condition: a target exists and watch mode is off.
     */
    private static class StalkGoal extends Goal {

        private final SteveStalkerEntity steve;
        private int repath;

        StalkGoal(SteveStalkerEntity steve) {
            this.steve = steve;
            this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean func_75250_a() {
            return this.steve.getChaseTarget() != null && !this.steve.isWatchMode();
        }

        @Override
        public boolean func_75253_b() {
            return this.steve.getChaseTarget() != null && !this.steve.isWatchMode();
        }

        @Override
        public void func_75249_e() {
            // Resetting to 0 makes the first tick of each activation request a path straight away.
            this.repath = 0;
        }

        @Override
        public void func_75246_d() {
            PlayerEntity target = this.steve.getChaseTarget();
            if (target == null) {
                return;
            }
            // Turns toward the target every tick, at 30 where the watch-mode update uses 60.
            this.steve.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            if (--this.repath <= 0) {
                // A new path every 6 ticks at factor 1.0; the actual pace comes from the tuned
                // speed attribute.
                this.repath = 6;
                this.steve.func_70661_as().func_75497_a(target, 1.0D);
            }
        }
    }
}
