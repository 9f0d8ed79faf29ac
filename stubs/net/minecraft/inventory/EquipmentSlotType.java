// Stand-in for the game's net.minecraft.inventory.EquipmentSlotType: only what the mod calls.
package net.minecraft.inventory;

public enum EquipmentSlotType {
    MAINHAND
}
