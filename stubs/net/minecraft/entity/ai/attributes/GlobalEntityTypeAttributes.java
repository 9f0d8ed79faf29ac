// Stand-in for the game's net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes: only what the mod calls.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;

public class GlobalEntityTypeAttributes {
    private static final Map<EntityType<?>, AttributeModifierMap> MAP = new HashMap<>();
    /** What types that were given none get (the player, the hunt's prey). */
    private static final AttributeModifierMap DEFAULT = new AttributeModifierMap.MutableAttribute()
            .func_233815_a_(Attributes.field_233818_a_, 20.0D)
            .func_233815_a_(Attributes.field_233820_c_, 0.0D)
            .func_233815_a_(Attributes.field_233821_d_, 0.25D)
            .func_233815_a_(Attributes.field_233819_b_, 16.0D)
            .func_233815_a_(Attributes.field_233823_f_, 1.0D)
            .func_233813_a_();

    public static void put(EntityType<? extends LivingEntity> type, AttributeModifierMap map) {
        MAP.put(type, map);
    }

    public static AttributeModifierMap standinGet(EntityType<?> type) {
        AttributeModifierMap map = MAP.get(type);
        // A type never passed to put gets DEFAULT in this stub, unlike the game, which has no
        // fallback map for it.
        return map != null ? map : DEFAULT;
    }
}
