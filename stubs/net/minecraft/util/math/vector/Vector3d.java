// Stand-in for the game's net.minecraft.util.math.vector.Vector3d: only what the mod calls.
package net.minecraft.util.math.vector;

/**
 * Normalising a near-zero vector gives a fresh zero vector here, where the game returns its shared
 * ZERO constant.
 */
public class Vector3d {
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vector3d(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    /** subtract */
    public Vector3d func_178788_d(Vector3d v) {
        return new Vector3d(field_72450_a - v.field_72450_a, field_72448_b - v.field_72448_b, field_72449_c - v.field_72449_c);
    }

    /** add */
    public Vector3d func_72441_c(double x, double y, double z) {
        return new Vector3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    /** normalize; a near-zero vector stays zero */
    public Vector3d func_72432_b() {
        double len = Math.sqrt(func_189985_c());
        return len < 1.0E-4 ? new Vector3d(0, 0, 0) : new Vector3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
    }

    /** dot product */
    public double func_72430_b(Vector3d v) {
        return field_72450_a * v.field_72450_a + field_72448_b * v.field_72448_b + field_72449_c * v.field_72449_c;
    }

    /** squared length */
    public double func_189985_c() {
        return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c;
    }
}
