// Stand-in for the game's net.minecraft.entity.ai.attributes.ModifiableAttributeInstance: only what the mod calls.
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance {
    private double baseValue;

    public ModifiableAttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /** setBaseValue */
    public void func_111128_a(double value) {
        this.baseValue = value;
    }

    public double standinValue() {
        return this.baseValue;
    }
}
