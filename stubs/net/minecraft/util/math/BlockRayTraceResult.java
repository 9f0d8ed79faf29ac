// Stand-in for the game's net.minecraft.util.math.BlockRayTraceResult: what the world's ray trace returns.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult extends RayTraceResult {
    private final boolean miss;
    private final Direction face;
    private final BlockPos pos;
    private final boolean inside;

    /** a hit on the face of the block at pos (inside: the trace started in that block) */
    public BlockRayTraceResult(Vector3d hitVec, Direction face, BlockPos pos, boolean inside) {
        this(false, hitVec, face, pos, inside);
    }

    private BlockRayTraceResult(boolean miss, Vector3d hitVec, Direction face, BlockPos pos, boolean inside) {
        super(hitVec);
        this.miss = miss;
        this.face = face;
        this.pos = pos;
        this.inside = inside;
    }

    /** createMiss: the trace reached its end at hitVec without meeting a block */
    public static BlockRayTraceResult func_216352_a(Vector3d hitVec, Direction face, BlockPos pos) {
        return new BlockRayTraceResult(true, hitVec, face, pos, false);
    }

    @Override
    public Type func_216346_c() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    // stand-in internals
    public BlockPos standinPos() {
        return pos;
    }

    public Direction standinFace() {
        return face;
    }

    public boolean standinInside() {
        return inside;
    }
}
