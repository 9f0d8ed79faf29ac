/*
 * Runs a server-side double of one player. Each tick it copies the owner's horizontal movement,
 * sneaking, sprinting, swings and jumps, adds a small drift toward them while unobserved, and
 * turns to face them. A look counter rises while the owner aims at it and falls otherwise. It
 * removes itself when the owner is gone, after three minutes, after enough staring, or on getting
 * within 3.5 blocks, which also sends a jumpscare.
 */
package com.selravo.entity;

import com.selravo.JumpscareType;
import com.selravo.event.HorrorEventManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * Shadows its owner, copying their movement and pose and creeping closer whenever it
 * is not being looked at. Jumpscares the owner up close, and vanishes after being
 * stared at for too long.
 */
public class DoppelgangerEntity extends CreatureEntity {
    /**
     * The owner's UUID, kept in synced entity data and empty until setOwner runs. While it is
     * empty, the tick removes the entity.
     */
    private static final DataParameter<Optional<UUID>> OWNER =
            EntityDataManager.func_187226_a(DoppelgangerEntity.class, DataSerializers.field_187203_m);

    /**
     * The owner's position on the previous tick. The difference from it each tick is the movement
     * that gets copied.
     */
    private Vector3d lastPlayerPos;
    /**
     * Net staring time: +1 for each watched tick and -1 otherwise, never below 0.
     */
    private int lookTicks;
    /**
     * Ticks lived, checked against the 3600-tick limit.
     */
    private int life;

    public DoppelgangerEntity(EntityType<? extends DoppelgangerEntity> type, World world) {
        super(type, world);
        this.func_184224_h(true);
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.25)
                .func_233815_a_(Attributes.field_233819_b_, 96.0);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(OWNER, Optional.empty());
    }

    public void setOwner(UUID id) {
        this.field_70180_af.func_187227_b(OWNER, Optional.of(id));
    }

    public UUID getOwnerId() {
        return this.field_70180_af.func_187225_a(OWNER).orElse(null);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) return;
        UUID id = getOwnerId();
        PlayerEntity t = id == null ? null : this.field_70170_p.func_217371_b(id);
        if (t == null || !t.func_70089_S() || ++life > 20 * 180) { // hard lifespan of three minutes
            this.func_70106_y();
            return;
        }

        Vector3d pp = t.func_213303_ch();
        Vector3d toMe = this.func_174824_e(1F).func_178788_d(t.func_174824_e(1F)).func_72432_b();
        // The owner counts as looking when their view is within about 21.6 degrees (cosine 0.93)
        // of the line from their eyes to its eyes, and their sight is not blocked.
        boolean looked = t.func_70040_Z().func_72430_b(toMe) > 0.93D && t.func_70685_l(this);
        lookTicks = looked ? lookTicks + 1 : Math.max(0, lookTicks - 1);

        // With no previous position yet, the first tick only records one and does not move.
        if (lastPlayerPos != null) {
            double dx = pp.field_72450_a - lastPlayerPos.field_72450_a;
            double dz = pp.field_72449_c - lastPlayerPos.field_72449_c;
            double dy = pp.field_72448_b - lastPlayerPos.field_72448_b;
            // Mirror the player's sneaking, sprinting, swinging and jumping.
            this.func_226284_e_(t.func_225608_bj_());
            this.func_70031_b(t.func_70051_ag());
            if (t.field_70733_aJ > 0 && !this.field_82175_bq) {
                this.func_184609_a(Hand.MAIN_HAND);
            }
            // A rise of more than 0.25 in one tick counts as a jump. It is copied only while the
            // double is on the ground.
            if (dy > 0.25D && this.field_70122_E) {
                this.func_70664_aZ();
            }
            // Creep toward the player while they aren't looking.
            if (!looked) {
                double tx = pp.field_72450_a - this.func_226277_ct_();
                double tz = pp.field_72449_c - this.func_226281_cx_();
                double len = Math.sqrt(tx * tx + tz * tz);
                if (len > 0.01D) {
                    // Adds 0.035 blocks per tick toward the owner on top of the copied step. For
                    // example, an owner standing still and unwatched draws it in by 0.7 blocks a
                    // second.
                    dx += (tx / len) * 0.035D;
                    dz += (tz / len) * 0.035D;
                }
            }
            // The copied dy is not applied. Only horizontal motion goes into this
            // collision-checked move.
            this.func_213315_a(MoverType.SELF, new Vector3d(dx, 0, dz));
        }
        lastPlayerPos = pp;

        this.func_70671_ap().func_75651_a(t, 60F, 60F);
        // Uses the same yaw conversion as the facing code, angle from +x minus 90 degrees, written
        // to body, head and render yaw.
        float yaw = (float) (Math.atan2(t.func_226281_cx_() - this.func_226281_cx_(),
                t.func_226277_ct_() - this.func_226277_ct_()) * 180.0D / Math.PI) - 90.0F;
        this.field_70177_z = yaw;
        this.field_70759_as = yaw;
        this.field_70761_aq = yaw;

        double dist = this.func_70032_d(t);
        // Nearness is checked first, so getting close triggers the jumpscare even on a tick where
        // the stare limit is also reached.
        if (dist < 3.5D && t instanceof ServerPlayerEntity) {
            HorrorEventManager.sendJumpscare((ServerPlayerEntity) t, JumpscareType.SUDDEN, null);
            this.func_70106_y();
        } else if (lookTicks >= 120) {
            this.func_184185_a(SoundEvents.field_187534_aX, 1.0F, 0.4F);
            this.func_70106_y();
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Only void damage counts. Other sources return false without reaching the parent.
        return source == DamageSource.field_76380_i && super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        // It stays until one of its own removal rules fires.
        return false;
    }
}
