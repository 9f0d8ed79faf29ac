// Stand-in for the game's net.minecraft.util.math.RayTraceContext: only what the mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

/** A line between two points; the stand-in traces it against colliding blocks, no fluids. */
public class RayTraceContext {
    private final Vector3d start;
    private final Vector3d end;

    public RayTraceContext(Vector3d start, Vector3d end, BlockMode blockMode, FluidMode fluidMode, Entity entity) {
        this.start = start;
        this.end = end;
    }

    // stand-in internals, read by the world's ray trace
    public Vector3d standinStart() {
        return start;
    }

    public Vector3d standinEnd() {
        return end;
    }

    public enum BlockMode {
        COLLIDER
    }

    public enum FluidMode {
        NONE
    }
}
