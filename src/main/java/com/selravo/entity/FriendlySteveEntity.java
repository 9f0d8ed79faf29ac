/*
 * A companion mob that follows the player returned by getOwner, reacts to hits from server
 * players, and now and then places a table beside itself, works at it and drops a random item.
 * Three counters drive the update method: stareTicks (set on each hit) keeps it still and facing
 * lastAttacker, nextCraft counts down to startCraft only while it is neither staring nor crafting,
 * and craftTicks counts up to finishCraft once craftPos is set. busy() reports the stare and craft
 * states so the wandering and following goals stay idle during them. Removal goes through
 * removeTable so a placed table does not outlive the entity.
 */
package com.selravo.entity;

import com.selravo.event.StoryManager;

import java.util.EnumSet;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class FriendlySteveEntity extends CreatureEntity {

    /**
     * Static, so every instance shares it; it drives the craft timings and the gift choice.
     */
    private static final Random RNG = new Random();

    private UUID ownerId;
    /**
     * UUID of the last server player that hit it; it is looked up again on each update of a stare,
     * and if that player can't be found the stare still runs without turning the head.
     */
    private UUID lastAttacker;
    /**
     * Running count of hits from server players, passed on to StoryManager.onSteveHit; only
     * forgive() resets it.
     */
    private int hits;
    /**
     * Updates left in the current stare; each hit sets it to 100.
     */
    private int stareTicks;
    /**
     * Non-null exactly while a craft is in progress; removeTable clears it.
     */
    private BlockPos craftPos;
    private int craftTicks;
    /**
     * Updates until the next craft attempt; the first falls between 1200 and 2999.
     */
    private int nextCraft = 1200 + RNG.nextInt(1800);
    /**
     * Read by FollowPlayerGoal; while false the goal neither starts nor continues.
     */
    private boolean followEnabled = true;

    public FriendlySteveEntity(EntityType<? extends FriendlySteveEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
        this.func_200203_b(new StringTextComponent("Steve"));
        this.func_174805_g(true);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.27D)
                .func_233815_a_(Attributes.field_233819_b_, 32.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.0D);
    }

    public void setOwner(UUID id) {
        this.ownerId = id;
    }

    public PlayerEntity getOwner() {
        return this.field_70170_p.func_217362_a(this, 96.0D);
    }

    public int getHits() {
        return this.hits;
    }

    public void setFollowEnabled(boolean enabled) {
        this.followEnabled = enabled;
    }

    public boolean isFollowEnabled() {
        return this.followEnabled;
    }

    /**
     * Setting the countdown to 1 makes the next update that is not staring decrement it to 0 and
     * call startCraft; ignored while a craft is already running.
     */
    public void requestCraft() {
        if (this.craftPos == null) {
            this.nextCraft = 1;
        }
    }

    /**
     * Ends any current stare on the next update; lastAttacker is kept.
     */
    public void forgive() {
        this.hits = 0;
        this.stareTicks = 0;
    }

    /**
     * Checked by the random walk and the follow goal, so neither moves it while it stares or
     * crafts.
     */
    public boolean busy() {
        return this.stareTicks > 0 || this.craftPos != null;
    }

    /**
     * Lower numbers win: swimming first, then following at 3 ahead of wandering at 4, then looking
     * at players and looking around.
     */
    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(3, new FollowPlayerGoal(this));
        this.field_70714_bg.func_75776_a(4, new WaterAvoidingRandomWalkingGoal(this, 0.9D) {

            @Override
            public boolean func_75250_a() {
                // The added !busy() keeps it from wandering off in the middle of a stare or craft.
                return !busy() && super.func_75250_a();
            }
        });
        this.field_70714_bg.func_75776_a(5, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(6, new LookRandomlyGoal(this));
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // The reaction runs only for a ServerPlayerEntity attacker with field_72995_K false, and
        // it runs before super, so it happens even if super then rejects the damage; damage from
        // every source is still passed to super.
        Entity attacker = source.func_76346_g();
        if (!this.field_70170_p.field_72995_K && attacker instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) attacker;
            this.hits++;
            // A new hit restarts the stare at the full 100 rather than adding to what is left.
            this.stareTicks = 100;
            this.lastAttacker = player.func_110124_au();
            // Records on the player, under the key sd_last_hit, a long taken from
            // func_71121_q().func_82737_E().
            player.getPersistentData().func_74772_a("sd_last_hit", player.func_71121_q().func_82737_E());
            this.func_70661_as().func_75499_g();
            // Passes the count after incrementing, so the first hit sends 1.
            StoryManager.onSteveHit(player, this.hits);
        }
        return super.func_70097_a(source, amount);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Everything below runs only when field_72995_K is false.
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        // Staring freezes the craft countdown, but a craft already in progress keeps running,
        // because the craftPos block below is checked on its own.
        if (this.stareTicks > 0) {
            this.stareTicks--;
            this.func_70661_as().func_75499_g();
            PlayerEntity target = this.lastAttacker == null ? null : this.field_70170_p.func_217371_b(this.lastAttacker);
            if (target != null) {
                this.func_70671_ap().func_75651_a(target, 40.0F, 40.0F);
            }
        } else if (this.craftPos == null) {
            // Pre-decrement: a value of 1 starts the craft on this same update.
            if (--this.nextCraft <= 0) {
                this.startCraft();
            }
        }
        if (this.craftPos != null) {
            this.craftTicks++;
            this.func_70661_as().func_75499_g();
            this.func_70671_ap().func_75650_a(this.craftPos.func_177958_n() + 0.5D, this.craftPos.func_177956_o() + 0.5D, this.craftPos.func_177952_p() + 0.5D, 30.0F, 30.0F);
            // Swings on every 8th update; with the finish at 120 that is 15 swings per craft.
            if (this.craftTicks % 8 == 0) {
                this.func_184609_a(Hand.MAIN_HAND);
            }
            // finishCraft clears craftPos, so this block stops on the next update.
            if (this.craftTicks >= 120) {
                this.finishCraft();
            }
        }
    }

    private void startCraft() {
        // Takes the first of the four horizontal neighbours, in Direction.Plane.HORIZONTAL order,
        // where the spot and the one above pass func_175623_d and the block below passes
        // func_224755_d facing UP.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos pos = this.func_233580_cy_().func_177972_a(dir);
            if (this.field_70170_p.func_175623_d(pos) && this.field_70170_p.func_175623_d(pos.func_177984_a())
                    && this.field_70170_p.func_180495_p(pos.func_177977_b())
                    .func_224755_d(this.field_70170_p, pos.func_177977_b(), Direction.UP)) {
                this.field_70170_p.func_175656_a(pos, Blocks.field_150462_ai.func_176223_P());
                this.craftPos = pos;
                this.craftTicks = 0;
                return;
            }
        }
        // With no valid neighbour, craftPos stays null and another attempt comes after 600 more
        // idle updates.
        this.nextCraft = 600; // try again soon
    }

    private void removeTable() {
        // The block is replaced only if it is still the table, so anything that took its place is
        // left alone; craftPos is cleared either way.
        if (this.craftPos != null && this.field_70170_p.func_175667_e(this.craftPos)
                && this.field_70170_p.func_180495_p(this.craftPos).func_177230_c() == Blocks.field_150462_ai) {
            this.field_70170_p.func_175656_a(this.craftPos, Blocks.field_150350_a.func_176223_P());
        }
        this.craftPos = null;
    }

    private void finishCraft() {
        this.removeTable();
        // The next craft comes after 2400 to 5999 idle updates.
        this.nextCraft = 2400 + RNG.nextInt(3600);
        ItemStack gift;
        // nextInt(5) gives 0 to 4, so default handles 4 and each of the five gifts has a one in
        // five chance.
        switch (RNG.nextInt(5)) {
            case 0:
                gift = new ItemStack(Items.field_151039_o);
                break;
            case 1:
                gift = new ItemStack(Items.field_151025_P, 3);
                break;
            case 2:
                gift = new ItemStack(Items.field_221657_bQ, 8);
                break;
            case 3:
                gift = new ItemStack(Items.field_151055_y, 6);
                break;
            default:
                gift = new ItemStack(Items.field_151041_m);
                break;
        }
        this.func_70099_a(gift, 0.5F);
        // The gift is dropped either way; the message goes out only when getOwner returns a
        // ServerPlayerEntity.
        PlayerEntity owner = this.getOwner();
        if (owner instanceof ServerPlayerEntity) {
            StoryManager.say((ServerPlayerEntity) owner, "I crafted something for you.");
        }
    }

    @Override
    public void func_70106_y() {
        // Removing the table first means a craft cut short by removal leaves no block behind.
        if (!this.field_70170_p.field_72995_K) {
            this.removeTable();
        }
        super.func_70106_y();
    }

    @Override
    public boolean func_213397_c(double distanceToClosestPlayer) {
        // Always false, whatever distance is passed.
        return false;
    }

    /**
     * Walks to whichever player is near and follows them with natural
     * pathfinding, teleporting only when more than 30 blocks behind.
     */
    private static class FollowPlayerGoal extends Goal {

        private final FriendlySteveEntity steve;
        /**
         * Updates until the next path request; it starts at 0, so the first tick paths at once,
         * and its leftover value carries over between activations.
         */
        private int repath;

        FollowPlayerGoal(FriendlySteveEntity steve) {
            this.steve = steve;
            // Claims only the movement flag, so the look goals can keep running while it follows.
            this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean func_75250_a() {
            PlayerEntity owner = this.steve.getOwner();
            // Starts only beyond squared distance 36 (6 blocks) but continues until within 9 (3
            // blocks), so it doesn't flicker on and off near the player; 900 below is 30 blocks by
            // the same squaring.
            return owner != null && this.steve.isFollowEnabled() && !this.steve.busy()
                    && this.steve.func_70068_e(owner) > 36.0D;
        }

        @Override
        public boolean func_75253_b() {
            PlayerEntity owner = this.steve.getOwner();
            return owner != null && this.steve.isFollowEnabled() && !this.steve.busy()
                    && this.steve.func_70068_e(owner) > 9.0D;
        }

        @Override
        public void func_75246_d() {
            PlayerEntity owner = this.steve.getOwner();
            if (owner == null) {
                return;
            }
            // Beyond 30 blocks it skips pathing and teleports to 1.5 blocks off the player on both
            // x and z.
            if (this.steve.func_70068_e(owner) > 900.0D) {
                this.steve.func_70661_as().func_75499_g();
                this.steve.func_70634_a(owner.func_226277_ct_() + 1.5D, owner.func_226278_cu_(), owner.func_226281_cx_() + 1.5D);
                return;
            }
            // Requests a new path only every 10 ticks, at speed factor 1.15.
            if (--this.repath <= 0) {
                this.repath = 10;
                this.steve.func_70661_as().func_75497_a(owner, 1.15D);
            }
        }
    }
}
