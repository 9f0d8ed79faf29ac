/*
 * Runs a server-side stalker that follows one player by UUID through a synced phase: standing and
 * staring, two windup stages marked by bone cracks, then a rush. The tick handler times each phase
 * with stateTicks, which setBreakerState zeroes on every change. Outside the rush it stands still
 * and keeps its yaw on the target. During the rush it steers at the player and hits on a cooldown
 * with knockback. Every third tick it calls breakAhead, which carves blocks through tryBreak
 * within a per-call budget and a lifetime cap. It removes itself when the target is gone or the
 * rush time runs out.
 */
package com.selravo.entity;

import com.selravo.ModSounds;
import com.selravo.config.HorrorConfig;

import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.network.play.server.SEntityVelocityPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * The Breaker: stares at its target through a short windup of bone cracks, then
 * rushes them for a limited time, smashing blocks in its way. Only void damage hurts it.
 */
public class BreakerEntity extends CreatureEntity {
    /**
     * Kept in entity data as an integer so the phase reaches clients as well as the server. Its
     * values are the four constants below.
     */
    private static final DataParameter<Integer> STATE =
            EntityDataManager.func_187226_a(BreakerEntity.class, DataSerializers.field_187192_b);

    public static final int STAND = 0;
    public static final int PREP1 = 1;
    public static final int PREP2 = 2;
    public static final int RUSH = 3;

    /**
     * Resolved again on every tick. A null id, or a player not found in this world, makes the tick
     * remove the entity.
     */
    private UUID targetId;
    /**
     * Ticks spent in the current phase. setBreakerState zeroes this count.
     */
    private int stateTicks;
    /**
     * Rush ticks counted against the configured limit. Only rush() increments it.
     */
    private int rushTicks;
    /**
     * Ticks left before the next hit. Set to 14 after each hit.
     */
    private int attackCooldown;
    /**
     * Running total of blocks this entity has destroyed, compared against the configured cap.
     */
    private int blocksBroken;

    /**
     * Starts invulnerable and persistent, and gives no experience.
     */
    public BreakerEntity(EntityType<? extends BreakerEntity> type, World world) {
        super(type, world);
        this.func_184224_h(true);
        this.func_110163_bv();
        this.field_70728_aV = 0;
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Sets 100 health, 0.42 speed, a 96-block follow range, full knockback resistance and 8
        // attack damage. The hit in rush() uses the configured damage instead of this value.
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 100.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.42)
                .func_233815_a_(Attributes.field_233819_b_, 96.0)
                .func_233815_a_(Attributes.field_233820_c_, 1.0)
                .func_233815_a_(Attributes.field_233823_f_, 8.0);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the phase with STAND as its starting value.
        this.field_70180_af.func_187214_a(STATE, STAND);
    }

    public int getBreakerState() {
        return this.field_70180_af.func_187225_a(STATE);
    }

    private void setBreakerState(int s) {
        this.field_70180_af.func_187227_b(STATE, s);
        // Because the count is zeroed here, each phase's threshold counts from the tick after the
        // switch.
        this.stateTicks = 0;
    }

    public void setTarget(UUID id) {
        this.targetId = id;
    }

    public PlayerEntity getTargetPlayer() {
        return targetId == null ? null : this.field_70170_p.func_217371_b(targetId);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // All behaviour below runs only on the server. The client just ticks the base entity.
        if (this.field_70170_p.field_72995_K) return;
        PlayerEntity t = getTargetPlayer();
        if (t == null || !t.func_70089_S()) {
            this.func_70106_y();
            return;
        }
        // The count rises before the switch runs. So STAND ends on its 70th tick and each windup
        // stage after 45 more, and the first rush() call comes on tick 161 after spawn.
        this.stateTicks++;
        int st = getBreakerState();
        // Before the rush it drops any path, watches the target and snaps its yaw, so it stands in
        // place staring.
        if (st != RUSH) {
            this.func_70661_as().func_75499_g();
            this.func_70671_ap().func_75651_a(t, 60F, 60F);
            faceTarget(t);
        }
        switch (st) {
            case STAND:
                if (stateTicks >= 70) {
                    setBreakerState(PREP1);
                    this.func_184185_a(ModSounds.BONE_CRACK.get(), 4.0F, 1.0F);
                }
                break;
            case PREP1:
                if (stateTicks >= 45) {
                    setBreakerState(PREP2);
                    this.func_184185_a(ModSounds.BONE_CRACK.get(), 4.0F, 0.8F);
                }
                break;
            case PREP2:
                if (stateTicks >= 45) {
                    setBreakerState(RUSH);
                    this.func_184185_a(SoundEvents.field_219650_fj, 3.0F, 0.6F);
                }
                break;
            // RUSH, and any other value, runs the rush logic.
            default:
                rush(t);
        }
    }

    private void faceTarget(PlayerEntity t) {
        double dx = t.func_226277_ct_() - this.func_226277_ct_();
        double dz = t.func_226281_cx_() - this.func_226281_cx_();
        // atan2 gives the angle from +x, and subtracting 90 degrees turns it into yaw. For
        // example, a target straight along +z (dx 0, dz 1) gives 90 - 90 = 0.
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        // Body, head and render yaw all get the same value, so no part turns gradually.
        this.field_70177_z = yaw;
        this.field_70759_as = yaw;
        this.field_70761_aq = yaw;
    }

    private void rush(PlayerEntity t) {
        rushTicks++;
        // With a configured 5 seconds the limit is 100, so the rush ends on its 101st tick with a
        // sound and removal.
        if (rushTicks > HorrorConfig.BREAKER_RUSH_SECONDS.get() * 20) {
            this.func_184185_a(SoundEvents.field_187534_aX, 2.0F, 0.4F);
            this.func_70106_y();
            return;
        }
        // Aims a move at the player's current position with speed multiplier 1.7, renewed every
        // tick.
        this.func_70605_aq().func_75642_a(t.func_226277_ct_(), t.func_226278_cu_(), t.func_226281_cx_(), 1.7D);
        this.func_70671_ap().func_75651_a(t, 60F, 60F);
        // Jumps when the player stands more than 0.6 above it and it is on the ground.
        if (t.func_226278_cu_() > this.func_226278_cu_() + 0.6D && this.field_70122_E) {
            this.func_70683_ar().func_75660_a();
        }
        // Block breaking runs on rush ticks 3, 6, 9 and so on.
        if (rushTicks % 3 == 0) {
            breakAhead(t);
        }
        if (attackCooldown > 0) attackCooldown--;
        // This compares squared distance, so hits land within about 2.74 blocks.
        if (attackCooldown <= 0 && this.func_70068_e(t) < 7.5D) {
            this.func_184609_a(Hand.MAIN_HAND);
            t.func_70097_a(DamageSource.func_76358_a(this), HorrorConfig.BREAKER_DAMAGE.get().floatValue());
            // Knockback points from the Breaker to the player: the normalised offset, scaled to
            // 0.9 horizontally, with a fixed 0.35 upward.
            Vector3d d = t.func_213303_ch().func_178788_d(this.func_213303_ch()).func_72432_b();
            t.func_213293_j(d.field_72450_a * 0.9, 0.35, d.field_72449_c * 0.9);
            // A player's motion is driven by their client, so the change is flagged and also sent
            // to server players in a velocity packet.
            t.field_70133_I = true;
            if (t instanceof ServerPlayerEntity) {
                ((ServerPlayerEntity) t).field_71135_a.func_147359_a(new SEntityVelocityPacket(t));
            }
            this.func_184185_a(SoundEvents.field_187727_dV, 2.0F, 0.5F);
            // The cooldown counts down only while rushing.
            attackCooldown = 14;
        }
    }

    /** Breaks a tunnel up to two blocks wide and four tall toward the player, plus the
     * block above its head when the player is higher. */
    private void breakAhead(PlayerEntity t) {
        // The switch and the lifetime cap are read on each call. The cap is checked only here, so
        // one call can take the total up to nine past it.
        if (!HorrorConfig.BREAKER_BREAKS_BLOCKS.get()) return;
        if (blocksBroken >= HorrorConfig.BREAKER_MAX_BLOCKS.get()) return;
        Vector3d dir = new Vector3d(t.func_226277_ct_() - this.func_226277_ct_(), 0,
                t.func_226281_cx_() - this.func_226281_cx_());
        // Skips when the player is within 0.1 blocks horizontally, where there is no usable
        // heading.
        if (dir.func_189985_c() < 0.01D) return;
        dir = dir.func_72432_b();
        // A horizontal vector at right angles to the heading, used to place the tunnel's second
        // column.
        Vector3d side = new Vector3d(-dir.field_72449_c, 0, dir.field_72450_a);

        // The loops scan 2 steps × 2 columns × 4 heights = 16 positions, but at most 8 are
        // destroyed per call. Only successful breaks use up budget.
        int budget = 8;
        for (int step = 1; step <= 2; step++) {
            for (int lat = 0; lat <= 1; lat++) {
                for (int dy = 0; dy <= 3; dy++) {
                    if (budget <= 0) return;
                    // The world coordinates are doubles, which BlockPos floors to a cell. The side
                    // column is offset by 0.9 of a block.
                    BlockPos pos = new BlockPos(
                            this.func_226277_ct_() + dir.field_72450_a * step + side.field_72450_a * lat * 0.9,
                            this.func_226278_cu_() + dy,
                            this.func_226281_cx_() + dir.field_72449_c * step + side.field_72449_c * lat * 0.9);
                    if (tryBreak(pos)) {
                        budget--;
                        blocksBroken++;
                    }
                }
            }
        }
        // punch up if the player is higher
        if (t.func_226278_cu_() - this.func_226278_cu_() > 1.5D) {
            // Breaks the block three above its own position when the player is more than 1.5
            // higher. This break is outside the per-call budget.
            if (tryBreak(this.func_233580_cy_().func_177981_b(3))) blocksBroken++;
        }
    }

    private boolean tryBreak(BlockPos pos) {
        // Rejects unloaded positions, air, bedrock, obsidian, blocks with negative hardness, and
        // anything with a non-empty fluid state, waterlogged blocks included.
        if (!this.field_70170_p.func_175667_e(pos)) return false;
        BlockState s = this.field_70170_p.func_180495_p(pos);
        if (s.func_196958_f()) return false;
        Block b = s.func_177230_c();
        if (b == Blocks.field_150357_h || b == Blocks.field_150343_Z) return false; // bedrock/obsidian
        if (s.func_185887_b(this.field_70170_p, pos) < 0) return false;             // unbreakable
        if (!s.func_204520_s().func_206888_e()) return false;                      // never liquids
        // Destroys without drops and returns whether the world changed, which is what the callers
        // count.
        return this.field_70170_p.func_175655_b(pos, false);
    }

    /** Only void damage can hurt the Breaker. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // The check short-circuits, so any other source returns false without reaching the parent.
        return source == DamageSource.field_76380_i && super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        return false; // never despawns
    }
}
