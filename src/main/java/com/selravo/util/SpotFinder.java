package com.selravo.util;

import java.util.Random;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

/** Shared logic for choosing where mobs appear: resting on solid ground with headroom, and
 * optionally out of the player's view or in the dark. */
public final class SpotFinder {

    private static final Random RANDOM = new Random();

    private SpotFinder() {}

    /** Walks an alternating center/down/up column from the player's feet at a random point
     * {@code dist} away, checking floor and room at every candidate. */
    public static Vector3d find(ServerWorld w, ServerPlayerEntity p, EntityType<?> type, double dist,
            boolean hidden, boolean dark) {
        // Up to 24 random angles are tried, and null means none gave a spot.
        for (int attempt = 0; attempt < 24; attempt++) {
            double ang = RANDOM.nextDouble() * Math.PI * 2;
            // Centered at x/z + 0.5 of the block cell.
            double x = Math.floor(p.func_226277_ct_() + Math.cos(ang) * dist) + 0.5;
            double z = Math.floor(p.func_226281_cx_() + Math.sin(ang) * dist) + 0.5;
            int py = (int) Math.floor(p.func_226278_cu_());
            for (int i = 0; i <= 24; i++) {
                // Offsets run 0, -1, +1, -2, +2 and so on, reaching ±12 at i = 24, so heights
                // nearest the player's feet come first.
                int dy = (i % 2 == 0) ? i / 2 : -((i + 1) / 2);
                BlockPos pos = new BlockPos(x, py + dy, z);
                // Failing this check abandons the whole column for a new angle, while the checks
                // below only skip this height.
                if (!w.func_175667_e(pos) || !w.func_175667_e(pos.func_177977_b())) break;
                if (!w.func_180495_p(pos.func_177977_b()).func_224755_d(w, pos.func_177977_b(), Direction.UP)) continue;
                // The box has its base at the candidate height, at the cell center.
                AxisAlignedBB box = type.func_220328_a(x, pos.func_177956_o(), z);
                if (!w.func_226664_a_(box) || w.func_72953_d(box)) continue;
                // The light probe only runs when a dark spot is requested.
                if (dark && w.func_201696_r(pos) > 7) continue;
                Vector3d spot = new Vector3d(x, pos.func_177956_o(), z);
                if (hidden) {
                    RayTraceContext ctx = new RayTraceContext(p.func_174824_e(1.0F),
                            spot.func_72441_c(0, 1.6, 0), RayTraceContext.BlockMode.COLLIDER,
                            RayTraceContext.FluidMode.NONE, p);
                    // A trace to 1.6 above the spot that hits nothing rejects it, so hidden keeps
                    // only spots with something in between.
                    if (w.func_217299_a(ctx).func_216346_c() == RayTraceResult.Type.MISS) continue;
                }
                return spot;
            }
        }
        return null;
    }

    /** A safe spot in the column at the given x/z, searched around {@code nearY}. */
    public static Vector3d at(ServerWorld w, double x, double z, double nearY, EntityType<?> type) {
        // +0.5: the cell center.
        double cx = Math.floor(x) + 0.5;
        double cz = Math.floor(z) + 0.5;
        int py = (int) Math.floor(nearY);
        // Same alternating offsets as in find, out to ±8.
        for (int i = 0; i <= 16; i++) {
            int dy = (i % 2 == 0) ? i / 2 : -((i + 1) / 2);
            BlockPos pos = new BlockPos(cx, py + dy, cz);
            // Here the same failed check ends the search with null instead of trying other
            // heights.
            if (!w.func_175667_e(pos) || !w.func_175667_e(pos.func_177977_b())) return null;
            if (!w.func_180495_p(pos.func_177977_b()).func_224755_d(w, pos.func_177977_b(), Direction.UP)) continue;
            AxisAlignedBB box = type.func_220328_a(cx, pos.func_177956_o(), cz);
            if (w.func_226664_a_(box) && !w.func_72953_d(box)) return new Vector3d(cx, pos.func_177956_o(), cz);
        }
        return null;
    }
}
