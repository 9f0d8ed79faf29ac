// Stand-in for the game's net.minecraft.state.properties.DoubleBlockHalf: only what the mod calls.
package net.minecraft.state.properties;

/** Which half of a two-block-tall block (a door) a state is. */
public enum DoubleBlockHalf {
    UPPER, LOWER
}
