// Stand-in for the game's net.minecraft.util.DamageSource: only what the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;

public class DamageSource {
    /** damage with no cause given */
    public static final DamageSource field_76377_j = new DamageSource("generic", null);
    /** falling out of the world: the only damage the mod's untouchable creatures take */
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld", null);

    private final String type;
    private final Entity trueSource;

    /** stand-in internal: a source of the given type, caused by trueSource (or null) */
    public DamageSource(String type, Entity trueSource) {
        this.type = type;
        this.trueSource = trueSource;
    }

    /** causeMobDamage */
    public static DamageSource func_76358_a(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    /** getTrueSource: who caused it, or null */
    public Entity func_76346_g() {
        return trueSource;
    }

    /** stand-in internal: the damage type, e.g. generic, outOfWorld, mob, player */
    public String standinType() {
        return type;
    }
}
