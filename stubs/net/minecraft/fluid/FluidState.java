// Stand-in for the game's net.minecraft.fluid.FluidState: only what the mod calls.
package net.minecraft.fluid;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);

    private final boolean liquid;

    private FluidState(boolean liquid) {
        this.liquid = liquid;
    }

    /** isEmpty */
    public boolean func_206888_e() {
        return !liquid;
    }
}
