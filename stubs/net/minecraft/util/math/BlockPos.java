// Stand-in for the game's net.minecraft.util.math.BlockPos: only what the mod calls.
package net.minecraft.util.math;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.util.Direction;

/**
 * Block coordinates stored in the class itself, where the game's BlockPos extends Vector3i; so
 * equals matches only other BlockPos objects, not any Vector3i, and Mutable has none of the game's
 * setters, being moved only by the box iterator.
 */
public class BlockPos {
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public int func_177958_n() {
        return x;
    }

    /** getY */
    public int func_177956_o() {
        return y;
    }

    /** getZ */
    public int func_177952_p() {
        return z;
    }

    /** add */
    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /** offset by one in a direction */
    public BlockPos func_177972_a(Direction d) {
        return func_177967_a(d, 1);
    }

    /** offset by n in a direction */
    public BlockPos func_177967_a(Direction d, int n) {
        return new BlockPos(x + d.func_82601_c() * n, y + d.standinYOffset() * n, z + d.func_82599_e() * n);
    }

    /** up */
    public BlockPos func_177984_a() {
        return new BlockPos(x, y + 1, z);
    }

    /** up by n */
    public BlockPos func_177981_b(int n) {
        return new BlockPos(x, y + n, z);
    }

    /** down */
    public BlockPos func_177977_b() {
        return new BlockPos(x, y - 1, z);
    }

    /** toImmutable */
    public BlockPos func_185334_h() {
        return this;
    }

    /**
     * getAllInBoxMutable: every position of the box spanned by the two corners, x fastest, then
     * y, then z; the iterator hands out one Mutable that it moves along.
     */
    public static Iterable<BlockPos> func_218278_a(BlockPos a, BlockPos b) {
        final int x0 = Math.min(a.x, b.x);
        final int y0 = Math.min(a.y, b.y);
        final int z0 = Math.min(a.z, b.z);
        final int x1 = Math.max(a.x, b.x);
        final int y1 = Math.max(a.y, b.y);
        final int z1 = Math.max(a.z, b.z);
        return () -> new Iterator<BlockPos>() {
            private final Mutable pos = new Mutable();
            private final long total = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int w = x1 - x0 + 1;
                int h = y1 - y0 + 1;
                long i = index++;
                pos.x = x0 + (int) (i % w);
                pos.y = y0 + (int) ((i / w) % h);
                pos.z = z0 + (int) (i / ((long) w * h));
                return pos;
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlockPos)) {
            return false;
        }
        BlockPos p = (BlockPos) o;
        return p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    public static class Mutable extends BlockPos {
        public Mutable() {
            super(0, 0, 0);
        }

        @Override
        public BlockPos func_185334_h() {
            return new BlockPos(x, y, z);
        }
    }
}
