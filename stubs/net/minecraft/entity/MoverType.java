// Stand-in for the game's net.minecraft.entity.MoverType: only what the mod calls.
package net.minecraft.entity;

public enum MoverType {
    SELF
}
