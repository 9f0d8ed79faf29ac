// Stand-in for the game's net.minecraft.potion.EffectInstance: only what the mod calls.
package net.minecraft.potion;

public class EffectInstance {
    private final Effect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;

    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean showParticles,
            boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    /** getAmplifier */
    public int func_76458_c() {
        return amplifier;
    }

    /** isAmbient */
    public boolean func_188418_e() {
        return ambient;
    }

    public Effect standinEffect() {
        return effect;
    }

    /** One tick of the effect; false once it has run out. */
    public boolean standinTick() {
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    /** e.g. "minecraft:slowness 6 70t": effect, amplifier, ticks left */
    public String standinDescribe() {
        return effect.standinId() + " " + amplifier + " " + duration + "t";
    }
}
