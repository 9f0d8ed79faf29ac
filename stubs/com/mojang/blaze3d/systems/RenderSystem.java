// Stand-in for blaze3d's com.mojang.blaze3d.systems.RenderSystem: only what the mod calls; it keeps the state, draws nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;
    private static final float[] COLOR = {1, 1, 1, 1};

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void defaultBlendFunc() {
        blend = true;
    }

    public static void color4f(float r, float g, float b, float a) {
        COLOR[0] = r;
        COLOR[1] = g;
        COLOR[2] = b;
        COLOR[3] = a;
    }

    // Stand-in internal for the draw record.
    public static float standinAlpha() {
        return COLOR[3];
    }
}
