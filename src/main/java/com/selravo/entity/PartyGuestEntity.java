/*
 * A guest mob whose guest type and behaviour state are kept in two synced integer parameters.
 * Other code sets type, target and state; the update method then reads the state each time and
 * either spins in place, turns to face the target, or paths to it and strikes on a cooldown. It
 * removes itself as soon as its target can't be found or fails func_70089_S.
 */
package com.selravo.entity;

import com.selravo.config.HorrorConfig;

import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * A party guest bound to one target player. Never despawns and only takes
 * void damage. Its synced state makes it dance, stare at the target, or
 * chase it and hit for the configured party damage.
 */
public class PartyGuestEntity extends CreatureEntity {

    /**
     * Both are registered against this class and given defaults in func_70088_a; GUEST_TYPE holds
     * one of the T_ constants and STATE one of IDLE, DANCE, STARE or CHASE.
     */
    private static final DataParameter<Integer> GUEST_TYPE =
            EntityDataManager.func_187226_a(PartyGuestEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> STATE =
            EntityDataManager.func_187226_a(PartyGuestEntity.class, DataSerializers.field_187192_b);

    public static final int T_NULL = 0;
    public static final int T_STEVE = 1;
    public static final int T_DB = 2;
    public static final int T_STRANGE = 3;

    public static final int IDLE = 0;
    public static final int DANCE = 1;
    public static final int STARE = 2;
    public static final int CHASE = 3;

    private UUID targetId;
    /**
     * Updates left before the next strike; it only counts down while in CHASE.
     */
    private int attackCooldown;

    public PartyGuestEntity(EntityType<? extends PartyGuestEntity> type, World world) {
        super(type, world);
        this.func_184224_h(true);
        this.func_110163_bv();
        this.field_70728_aV = 0;
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.36D)
                .func_233815_a_(Attributes.field_233819_b_, 64.0D)
                .func_233815_a_(Attributes.field_233823_f_, 4.0D);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // A new guest is T_STRANGE and IDLE until set otherwise.
        this.field_70180_af.func_187214_a(GUEST_TYPE, T_STRANGE);
        this.field_70180_af.func_187214_a(STATE, IDLE);
    }

    public int getGuestType() {
        return this.field_70180_af.func_187225_a(GUEST_TYPE);
    }

    public void setGuestType(int type) {
        this.field_70180_af.func_187227_b(GUEST_TYPE, type);
    }

    public int getPartyState() {
        return this.field_70180_af.func_187225_a(STATE);
    }

    /**
     * Any state other than CHASE stops movement at once, so a guest switched out of chasing halts
     * rather than finishing its path.
     */
    public void setPartyState(int state) {
        this.field_70180_af.func_187227_b(STATE, state);
        if (state != CHASE) {
            this.func_70661_as().func_75499_g();
        }
    }

    public void setTarget(UUID id) {
        this.targetId = id;
    }

    private PlayerEntity target() {
        return this.targetId == null ? null : this.field_70170_p.func_217371_b(this.targetId);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        PlayerEntity target = this.target();
        // Nothing below runs on the update where it removes itself.
        if (target == null || !target.func_70089_S()) {
            this.func_70106_y();
            return;
        }
        // IDLE has no branch, so an idle guest runs only the inherited update.
        int state = this.getPartyState();
        if (state == DANCE) {
            this.func_70661_as().func_75499_g();
            // Spin on the spot; strange guests also hop now and then.
            this.field_70177_z += 9.0F;
            // At 9 degrees per update a full turn takes 40 updates; all three yaw fields are set
            // to the same value so they stay in step.
            this.field_70759_as = this.field_70177_z;
            this.field_70761_aq = this.field_70177_z;
            // A one in 12 chance per update, and only while field_70122_E is set; horizontal
            // motion is kept and only the vertical part becomes 0.45.
            if (this.getGuestType() == T_STRANGE && this.field_70122_E
                    && this.field_70146_Z.nextInt(12) == 0) {
                Vector3d motion = this.func_213322_ci();
                this.func_213293_j(motion.field_72450_a, 0.45D, motion.field_72449_c);
            }
        } else if (state == STARE) {
            this.func_70661_as().func_75499_g();
            this.func_70671_ap().func_75651_a(target, 60.0F, 60.0F);
            double dx = target.func_226277_ct_() - this.func_226277_ct_();
            double dz = target.func_226281_cx_() - this.func_226281_cx_();
            // Converts the direction to this yaw: a target straight along +z gives atan2 90 and
            // yaw 0, one along +x gives yaw -90.
            float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
            // Turn the whole body to face the target.
            this.field_70177_z = yaw;
            this.field_70759_as = yaw;
            this.field_70761_aq = yaw;
        } else if (state == CHASE) {
            // Uses the shared update counter, so it repaths on every sixth update, at speed factor
            // 1.5.
            if (this.field_70173_aa % 6 == 0) {
                this.func_70661_as().func_75497_a(target, 1.5D);
            }
            // Counting down before the range check means that after a strike sets 16, the next
            // comes 16 updates later at the earliest.
            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }
            // 3.4 is a squared distance, about 1.84 blocks.
            if (this.attackCooldown <= 0
                    && this.func_70068_e(target) < 3.4D) {
                this.func_184609_a(Hand.MAIN_HAND);
                // The amount is read from HorrorConfig on every strike.
                target.func_70097_a(DamageSource.func_76358_a(this),
                        HorrorConfig.PARTY_DAMAGE.get().floatValue());
                this.attackCooldown = 16;
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        return source == DamageSource.field_76380_i && super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        // Always false, whatever distance is passed.
        return false;
    }
}
