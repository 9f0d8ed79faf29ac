// Stand-in for the game's net.minecraft.util.math.AxisAlignedBB: only what the mod calls.
package net.minecraft.util.math;

public class AxisAlignedBB {
    // stand-in internals: the corners, read by the stand-in world
    public final double field_72340_a; // min x
    public final double field_72338_b; // min y
    public final double field_72339_c; // min z
    public final double field_72336_d; // max x
    public final double field_72337_e; // max y
    public final double field_72334_f; // max z

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    /** grow on each axis by its own amount, both ways */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    /** grow by the same amount on every side */
    public AxisAlignedBB func_186662_g(double d) {
        return func_72314_b(d, d, d);
    }

    /** stand-in internal: whether the two boxes overlap */
    public boolean standinIntersects(AxisAlignedBB o) {
        return field_72340_a < o.field_72336_d && field_72336_d > o.field_72340_a && field_72338_b < o.field_72337_e && field_72337_e > o.field_72338_b && field_72339_c < o.field_72334_f && field_72334_f > o.field_72339_c;
    }
}
