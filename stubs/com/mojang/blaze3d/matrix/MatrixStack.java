// Stand-in for blaze3d's com.mojang.blaze3d.matrix.MatrixStack: only what the mod calls (push, pop, translate, scale).
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

public class MatrixStack {
    private final Deque<double[]> saved = new ArrayDeque<>();
    private double tx, ty, tz;
    private double sx = 1, sy = 1, sz = 1;

    /** push */
    public void func_227860_a_() {
        saved.push(new double[] {tx, ty, tz, sx, sy, sz});
    }

    /** pop */
    public void func_227865_b_() {
        double[] m = saved.pop();
        tx = m[0]; ty = m[1]; tz = m[2];
        sx = m[3]; sy = m[4]; sz = m[5];
    }

    /** translate, in the current (scaled) units */
    public void func_227861_a_(double x, double y, double z) {
        tx += sx * x;
        ty += sy * y;
        tz += sz * z;
    }

    /** scale */
    public void func_227862_a_(float x, float y, float z) {
        sx *= x;
        sy *= y;
        sz *= z;
    }

    // Stand-in internals: where a local point lands on the screen, for the draw record.
    public double standinX(double x) {
        return tx + sx * x;
    }

    public double standinY(double y) {
        return ty + sy * y;
    }

    public double standinScale() {
        return sx;
    }
}
