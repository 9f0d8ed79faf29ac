/*
 * Defines a melee mob that swims, wanders, watches players and chases either whoever hurt it or
 * the nearest player. On each server tick it removes itself once its tick counter passes a limit
 * or no player is found within 72.0 blocks. setMaxLife can change that limit at any point before
 * it is reached.
 */
package com.selravo.entity;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;

/**
 * Shadow person. Hunts and melee-attacks nearby players, and vanishes once its lifetime is over or
 * no player is within 72 blocks.
 */
public class ShadowPersonEntity extends CreatureEntity {

    /**
     * The default is 20 * 120 = 2400, compared against field_70173_aa on every tick.
     */
    private int maxLife = 20 * 120;

    public ShadowPersonEntity(EntityType<? extends ShadowPersonEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
        // drops no experience
        this.field_70728_aV = 0;
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 6.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.36)
                .func_233815_a_(Attributes.field_233819_b_, 48.0)
                .func_233815_a_(Attributes.field_233823_f_, 4.0);
    }

    public void setMaxLife(int ticks) {
        // No bounds check: with 0, the entity is removed as soon as field_70173_aa exceeds 0.
        this.maxLife = ticks;
    }

    @Override
    protected void func_184651_r() {
        // Numbers are priorities, and lower numbers run first, so the melee attack at 1 outranks
        // wandering at 5 and looking at 6.
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new MeleeAttackGoal(this, 1.15, false));
        this.field_70714_bg.func_75776_a(5, new WaterAvoidingRandomWalkingGoal(this, 0.8));
        this.field_70714_bg.func_75776_a(6, new LookAtGoal(this, PlayerEntity.class, 12.0F));
        // Retaliating against an attacker at priority 1 takes precedence over picking the nearest
        // player at 2.
        this.field_70715_bh.func_75776_a(1, new HurtByTargetGoal(this));
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(this, PlayerEntity.class, true));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K
                && (this.field_70173_aa > maxLife || this.field_70170_p.func_217362_a(this, 72.0) == null)) {
            this.func_70106_y(); // lifetime over or no player nearby
        }
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        // Returns false for every distance, so proximity never matters here; removal is left to
        // the tick check.
        return false;
    }
}
