package com.selravo.entity;

import com.selravo.util.SpotFinder;

import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Stalker bound to one target player. Never despawns on its own and only
 * takes void damage. While the player looks away it teleports closer; the
 * first real glance fires a story event. Two seconds of direct sight, or the
 * player coming within five blocks, make it play a sound and vanish. It is
 * removed when the target is gone or after three minutes.
 */
public class NullEntity extends CreatureEntity {

    /**
     * If this is null or names an absent player, the entity is removed on its next server update.
     */
    private UUID targetId;
    private int lookTicks;
    private int awayTicks;
    private boolean seenFired;

    public NullEntity(EntityType<? extends NullEntity> type, World world) {
        super(type, world);
        this.func_184224_h(true);
        this.func_110163_bv();
        this.func_200203_b(new StringTextComponent("null"));
        this.func_174805_g(true);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.25D)
                .func_233815_a_(Attributes.field_233819_b_, 64.0D);
    }

    // Hook for subclasses, called once on the first glance.
    protected void onSeen(ServerPlayerEntity player) {
    }

    public void setTarget(UUID id) {
        this.targetId = id;
    }

    public PlayerEntity getTargetPlayer() {
        return this.targetId == null ? null : this.field_70170_p.func_217371_b(this.targetId);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        PlayerEntity target = this.getTargetPlayer();
        // Gives up once the target is gone or after ~3 minutes.
        if (target == null || this.field_70173_aa > 3600) {
            this.func_70106_y();
            return;
        }

        this.func_70661_as().func_75499_g();
        this.func_70671_ap().func_75651_a(target, 60.0F, 60.0F);
        // Everything below runs on every 5th update, so lookTicks and awayTicks step by 5.
        if (this.field_70173_aa % 5 != 0) {
            return;
        }

        double dist = this.func_70032_d(target);
        // This is normalised, so the dot product below is the cosine of the angle from the
        // target's view direction.
        Vector3d toMe = this.func_174824_e(1.0F)
                .func_178788_d(target.func_174824_e(1.0F)).func_72432_b();
        double dot = target.func_70040_Z().func_72430_b(toMe);
        // 0.97 allows about 14 degrees off the target's view direction. A visibility check must
        // also pass.
        boolean looked = dot > 0.97D && target.func_70685_l(this);

        if (looked) {
            this.lookTicks += 5;
            this.awayTicks = 0;
            // Needs a net of two looking samples. It fires once per entity.
            if (!this.seenFired && this.lookTicks >= 10
                    && target instanceof ServerPlayerEntity) {
                this.seenFired = true;
                this.onSeen((ServerPlayerEntity) target);
            }
        } else {
            // Looking away drains the count at the rate it fills, never below zero.
            this.lookTicks = Math.max(0, this.lookTicks - 5);
            this.awayTicks += 5;
        }

        // Two seconds of direct sight or too close: play the sound and vanish.
        if (dist < 5.0D || this.lookTicks >= 40) {
            this.func_184185_a(SoundEvents.field_187534_aX, 1.0F, 0.4F);
            this.func_70106_y();
            return;
        }

        // After 60 updates away (three seconds) and beyond 9 blocks, it moves in. The distance
        // asked for at 20 blocks is 15; at 10 blocks it is the 8 minimum.
        if (this.awayTicks >= 60 && dist > 9.0D && target instanceof ServerPlayerEntity) {
            // Reset before the search, so a failed search waits another 60 updates.
            this.awayTicks = 0;
            Vector3d spot = SpotFinder.find((ServerWorld) this.field_70170_p,
                    (ServerPlayerEntity) target, this.func_200600_R(),
                    Math.max(8.0D, dist - 5.0D), true, false);
            if (spot != null) {
                this.func_70634_a(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c);
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return source == DamageSource.field_76380_i && super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        return false;
    }
}
