// Stand-in for the game's net.minecraft.util.Hand: only what the mod calls.
package net.minecraft.util;

public enum Hand {
    MAIN_HAND
}
