// Stand-in for the game's net.minecraft.util.SoundCategory: only what the mod calls (NEUTRAL for the stand-in's own mobs).
package net.minecraft.util;

public enum SoundCategory {
    MASTER, MUSIC, RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
