// Stand-in for the game's net.minecraft.util.math.RayTraceContext: only what the mod calls.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class RayTraceContext {
    private final Vector3d start;
    private final Vector3d end;
    private final BlockMode blockMode;
    private final FluidMode fluidMode;
    private final Entity entity;

    public RayTraceContext(Vector3d start, Vector3d end, BlockMode blockMode, FluidMode fluidMode, Entity entity) {
        this.start = start;
        this.end = end;
        this.blockMode = blockMode;
        this.fluidMode = fluidMode;
        this.entity = entity;
    }

    // stand-in internals, read by the world's ray trace
    public Vector3d standinStart() {
        return start;
    }

    public Vector3d standinEnd() {
        return end;
    }

    public BlockMode standinBlockMode() {
        return blockMode;
    }

    public FluidMode standinFluidMode() {
        return fluidMode;
    }

    public Entity standinEntity() {
        return entity;
    }

    public enum BlockMode {
        COLLIDER
    }

    public enum FluidMode {
        NONE
    }
}
