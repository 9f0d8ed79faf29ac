// Stand-in for the game's net.minecraft.entity.ai.attributes.AttributeModifierMap: only what the mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeModifierMap {
    private final Map<Attribute, Double> baseValues;

    private AttributeModifierMap(Map<Attribute, Double> baseValues) {
        this.baseValues = baseValues;
    }

    /** One fresh instance per attribute, for a new entity. */
    public Map<Attribute, ModifiableAttributeInstance> standinCreateInstances() {
        Map<Attribute, ModifiableAttributeInstance> instances = new LinkedHashMap<>();
        for (Map.Entry<Attribute, Double> e : this.baseValues.entrySet()) {
            instances.put(e.getKey(), new ModifiableAttributeInstance(e.getValue()));
        }
        return instances;
    }

    public static class MutableAttribute {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        /** createMutableAttribute with a base value */
        public MutableAttribute func_233815_a_(Attribute attribute, double value) {
            this.baseValues.put(attribute, value);
            return this;
        }

        /** create */
        public AttributeModifierMap func_233813_a_() {
            return new AttributeModifierMap(new LinkedHashMap<>(this.baseValues));
        }
    }
}
