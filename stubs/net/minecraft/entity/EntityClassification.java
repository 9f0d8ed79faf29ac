// Stand-in for the game's net.minecraft.entity.EntityClassification: only what the mod calls.
package net.minecraft.entity;

public enum EntityClassification {
    MISC
}
