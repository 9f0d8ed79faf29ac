/*
 * Names five full-screen jumpscares, each tied to a GUI texture, a default for whether the scream
 * plays and a default length in ticks; constants can be looked up by ordinal or by name.
 */
package com.selravo;

import net.minecraft.util.ResourceLocation;

/** The full-screen jumpscares. */
public enum JumpscareType {
    PEEK("jumpscare_peek", true, 30),
    PORTRAIT("jumpscare_portrait", true, 40),
    SECOND("jumpscare_second", true, 100),
    PRISON("jumpscare_prison", true, 60),
    /**
     * The texture name need not match the constant: SUDDEN uses jumpscare_null.
     */
    SUDDEN("jumpscare_null", true, 16);

    public final String texture;
    /** Whether the scream sound plays by default. */
    public final boolean defaultSound;
    /**
     * Measured in game ticks, 20 per second, so SECOND's 100 lasts five seconds.
     */
    public final int defaultTicks;

    JumpscareType(String texture, boolean defaultSound, int defaultTicks) {
        this.texture = texture;
        this.defaultSound = defaultSound;
        this.defaultTicks = defaultTicks;
    }

    /**
     * Builds a new location on every call. PEEK gives
     * selravo:textures/gui/jumpscare_peek.png.
     */
    public ResourceLocation textureLocation() {
        return new ResourceLocation(SelraVo.MODID, "textures/gui/" + texture + ".png");
    }

    /**
     * Out-of-range input such as -1 or 5 gives null instead of throwing. Ordinals follow
     * declaration order, so reordering the constants changes which number maps to which jumpscare.
     */
    public static JumpscareType byOrdinal(int i) {
        JumpscareType[] v = values();
        return i >= 0 && i < v.length ? v[i] : null;
    }

    public static JumpscareType byName(String s) {
        for (JumpscareType t : values()) {
            if (t.name().equalsIgnoreCase(s)) {
                return t;
            }
        }
        return null;
    }
}
