// Stand-in for the game's net.minecraft.entity.ai.attributes.Attributes: only what the mod calls.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    /** max health */
    public static final Attribute field_233818_a_ = new Attribute("generic.max_health");
    /** follow range */
    public static final Attribute field_233819_b_ = new Attribute("generic.follow_range");
    /** knockback resistance */
    public static final Attribute field_233820_c_ = new Attribute("generic.knockback_resistance");
    /** movement speed: blocks per tick at a factor of 1 */
    public static final Attribute field_233821_d_ = new Attribute("generic.movement_speed");
    /** attack damage */
    public static final Attribute field_233823_f_ = new Attribute("generic.attack_damage");
}
