// Stand-in for the game's net.minecraft.util.math.MathHelper: only what the mod calls.
package net.minecraft.util.math;

public final class MathHelper {
    /** sine */
    public static float func_76126_a(float rad) {
        return (float) Math.sin(rad);
    }

    /** cosine */
    public static float func_76134_b(float rad) {
        return (float) Math.cos(rad);
    }
}
