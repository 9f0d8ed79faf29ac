// Stand-in for the game's net.minecraft.util.math.RayTraceResult: only what the mod calls.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public abstract class RayTraceResult {
    protected final Vector3d hitVec;

    protected RayTraceResult(Vector3d hitVec) {
        this.hitVec = hitVec;
    }

    /** getType */
    public abstract Type func_216346_c();

    /** stand-in internal: where the trace stopped */
    public Vector3d standinHitVec() {
        return hitVec;
    }

    public enum Type {
        MISS, BLOCK
    }
}
