// Stand-in for the game's net.minecraft.potion.Effects: only what the mod calls.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76421_d = new Effect("slowness");
    public static final Effect field_76429_m = new Effect("resistance");
    public static final Effect field_76431_k = new Effect("nausea");
    public static final Effect field_76440_q = new Effect("blindness");
}
