// Stand-in for the game's net.minecraft.util.math.BlockRayTraceResult: what the world's ray trace returns.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult extends RayTraceResult {
    private final boolean miss;

    /** a hit on the face of the block at pos */
    public BlockRayTraceResult(Vector3d hitVec, Direction face, BlockPos pos, boolean inside) {
        this.miss = false;
    }

    private BlockRayTraceResult() {
        this.miss = true;
    }

    /** createMiss */
    public static BlockRayTraceResult func_216352_a(Vector3d hitVec, Direction face, BlockPos pos) {
        return new BlockRayTraceResult();
    }

    @Override
    public Type func_216346_c() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
