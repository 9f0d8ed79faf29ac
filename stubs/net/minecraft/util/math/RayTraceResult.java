// Stand-in for the game's net.minecraft.util.math.RayTraceResult: only what the mod calls.
package net.minecraft.util.math;

public abstract class RayTraceResult {
    /** getType */
    public abstract Type func_216346_c();

    public enum Type {
        MISS, BLOCK
    }
}
