// Stand-in for the game's net.minecraft.entity.MobEntity: only what the mod calls.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.controller.JumpController;
import net.minecraft.entity.ai.controller.LookController;
import net.minecraft.entity.ai.controller.MovementController;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.pathfinding.GroundPathNavigator;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
    /** goalSelector */
    public final GoalSelector field_70714_bg = new GoalSelector();
    /** targetSelector */
    public final GoalSelector field_70715_bh = new GoalSelector();
    /** experienceValue */
    protected int field_70728_aV = 5;

    private final LookController lookController;
    private final MovementController moveController;
    private final JumpController jumpController;
    private final PathNavigator navigator;
    private LivingEntity attackTarget;
    private boolean persistenceRequired;
    private boolean noAI;
    private boolean jumping;

    protected MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
        this.lookController = new LookController(this);
        this.moveController = new MovementController(this);
        this.jumpController = new JumpController(this);
        this.navigator = new GroundPathNavigator(this, world);
        if (world != null && !world.field_72995_K) {
            this.func_184651_r();
        }
    }

    /** func_233666_p_: the attributes every mob has, to add to. */
    public static AttributeModifierMap.MutableAttribute func_233666_p_() {
        return new AttributeModifierMap.MutableAttribute()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.7D)
                .func_233815_a_(Attributes.field_233819_b_, 16.0D);
    }

    /** registerGoals */
    protected void func_184651_r() {
    }

    /** getNavigator */
    public PathNavigator func_70661_as() {
        return this.navigator;
    }

    /** getLookController */
    public LookController func_70671_ap() {
        return this.lookController;
    }

    /** getJumpController */
    public JumpController func_70683_ar() {
        return this.jumpController;
    }

    /** getMoveHelper */
    public MovementController func_70605_aq() {
        return this.moveController;
    }

    /** setAttackTarget */
    public void func_70624_b(LivingEntity target) {
        this.attackTarget = target;
    }

    public LivingEntity standinAttackTarget() {
        return this.attackTarget;
    }

    /** enablePersistence */
    public void func_110163_bv() {
        this.persistenceRequired = true;
    }

    /** setNoAI */
    public void func_94061_f(boolean noAI) {
        this.noAI = noAI;
    }

    public void standinSetJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** canDespawn, asked with the distance to the closest player. */
    public boolean func_213397_c(double distanceToClosestPlayer) {
        return true;
    }

    /** attackEntityAsMob: a mob hit for the attack-damage attribute. */
    public boolean func_70652_k(Entity target) {
        // Only the attack-damage attribute is dealt in this stub, unlike the game, whose version
        // also adds enchantment bonuses, knockback and fire aspect.
        float damage = (float) this.standinAttributeValue(Attributes.field_233823_f_, 0.0D);
        return target.func_70097_a(DamageSource.func_76358_a(this), damage);
    }

    @Override
    protected void standinAiStep() {
        if (!this.func_70089_S()) {
            return;
        }
        if (!this.noAI) {
            this.field_70715_bh.standinTick();
            this.field_70714_bg.standinTick();
            this.navigator.standinTick();
            this.moveController.standinTick();
            this.lookController.standinTick();
            this.jumpController.standinTick();
            if (this.jumping && this.field_70122_E) {
                this.func_70664_aZ();
            }
            this.jumping = false;
        }
        this.standinCheckDespawn();
    }

    /**
     * Only the 128-block rule is kept in this stub; the game also despawns on peaceful and may
     * randomly despawn an idle mob beyond 32 blocks.
     */
    private void standinCheckDespawn() {
        if (this.persistenceRequired || this.field_70128_L) {
            return;
        }
        PlayerEntity closest = this.field_70170_p.func_217362_a(this, -1.0D);
        // With no player in the world this stub treats the distance as endless and can despawn the
        // mob, unlike the game, which does nothing when no closest player is found.
        double distance = closest == null ? Double.MAX_VALUE : Math.sqrt(this.func_70068_e(closest));
        if (distance > 128.0D && this.func_213397_c(distance)) {
            this.func_70106_y();
        }
    }
}
