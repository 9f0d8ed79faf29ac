// Stand-in for blaze3d's com.mojang.blaze3d.systems.RenderSystem: only what the mod calls; it keeps the state, draws nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static float alpha = 1;

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void color4f(float r, float g, float b, float a) {
        alpha = a;
    }

    // Stand-in internal for the draw record.
    public static float standinAlpha() {
        return alpha;
    }
}
