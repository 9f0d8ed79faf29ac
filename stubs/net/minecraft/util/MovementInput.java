// Stand-in for the game's net.minecraft.util.MovementInput: only what the mod calls.
package net.minecraft.util;

/** The client player's movement keys for one tick. */
public class MovementInput {
    /** moveForward: 1 forward, -1 back */
    public float field_192832_b;
    /** moveStrafe: 1 left, -1 right */
    public float field_78902_a;
    /** forward key down */
    public boolean field_187255_c;
    /** back key down */
    public boolean field_187256_d;
    /** left key down */
    public boolean field_187257_e;
    /** right key down */
    public boolean field_187258_f;
    /** jump */
    public boolean field_78901_c;
}
