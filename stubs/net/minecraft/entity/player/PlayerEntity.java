// Stand-in for the game's net.minecraft.entity.player.PlayerEntity: only what the mod calls.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import standin.Game;

public class PlayerEntity extends LivingEntity {
    /** inventory */
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    private final GameProfile profile;
    private boolean sleeping;
    private int sleepTimer;

    public PlayerEntity(World world, GameProfile profile) {
        super(EntityType.STANDIN_PLAYER, world);
        this.profile = profile;
        this.standinSetUniqueId(profile.getId());
    }

    @Override
    protected double standinEyeHeight() {
        return 1.62D;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(this.profile.getName());
    }

    /** isSpectator: the stand-in's player plays survival. */
    public boolean func_175149_v() {
        // Always false here, whereas the game's player asks its current game mode.
        return false;
    }

    /** isCreative */
    public boolean func_184812_l_() {
        // Always false here, whereas the game's player asks its current game mode.
        return false;
    }

    /** sendStatusMessage: on the action bar or in chat. */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        Game.out((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.sleeping && this.sleepTimer < 100) {
            this.sleepTimer++;
        }
    }

    /** Tries to sleep in the bed: PlayerSleepInBedEvent's result may deny it. Damage wakes him. */
    public void standinSleep(BlockPos bed) {
        this.standinWake();
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, bed);
        MinecraftForge.EVENT_BUS.post(event);
        SleepResult result = event.getResultStatus();
        String name = this.func_200200_C_().getString();
        if (result != null) {
            Game.out("[sleep] " + name + " cannot sleep (" + result + ")");
            return;
        }
        this.sleeping = true;
        this.sleepTimer = 0;
        Game.out("[sleep] " + name + " sleeps at " + bed.func_177958_n() + " " + bed.func_177956_o() + " " + bed.func_177952_p());
    }

    public void standinWake() {
        if (this.sleeping) {
            this.sleeping = false;
            this.sleepTimer = 0;
            Game.out("[sleep] " + this.func_200200_C_().getString() + " wakes up");
        }
    }

    /** isSleeping */
    public boolean func_70608_bn() {
        return this.sleeping;
    }

    /** getSleepTimer: ticks asleep, up to 100. */
    public int func_71060_bI() {
        return this.sleepTimer;
    }

    /** stopSleepInBed */
    public void func_225652_a_(boolean immediately, boolean updateWorldFlag) {
        // Both flags are ignored, whereas the game's method sets the sleep timer from the first
        // and updates the world's sleeping players from the second.
        this.standinWake();
    }

    @Override
    protected void standinHurt(DamageSource source, float amount) {
        this.standinWake();
        String by = source.func_76346_g() == null ? "" : " by " + source.func_76346_g().func_200200_C_().getString();
        Game.out("[hurt] " + this.func_200200_C_().getString() + " -" + standinFormat(amount) + by
                + " health " + standinFormat(this.func_110143_aJ()) + "/" + standinFormat(this.func_110138_aP()));
    }

    @Override
    protected void standinOnDeath(DamageSource source) {
        this.standinWake();
    }

    public enum SleepResult {
        OTHER_PROBLEM
    }
}
