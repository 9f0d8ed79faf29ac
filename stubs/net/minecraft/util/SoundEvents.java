// Stand-in for the game's net.minecraft.util.SoundEvents: only the vanilla sounds the mod plays.
package net.minecraft.util;

public final class SoundEvents {
    /** an extra scream layer for the sudden and second jumpscares */
    public static final SoundEvent field_187525_aO = of("entity.enderman.death");
    /** a scream layer under the jumpscare scream */
    public static final SoundEvent field_187532_aV = of("entity.enderman.scream");
    /** the blackout's second, hostile sound; The DB's sound when seen */
    public static final SoundEvent field_187533_aW = of("entity.enderman.stare");
    /** a creature vanishing */
    public static final SoundEvent field_187534_aX = of("entity.enderman.teleport");
    /** the house breaking around a placed bed */
    public static final SoundEvent field_187539_bB = of("entity.zombie.break_wooden_door");
    /** a footstep (odd steps) */
    public static final SoundEvent field_187668_ca = of("block.gravel.step");
    /** the blackout's cave sound */
    public static final SoundEvent field_187674_a = of("ambient.cave");
    /** the chase heartbeat */
    public static final SoundEvent field_187676_dE = of("block.note_block.basedrum");
    /** the breaker's hard hit */
    public static final SoundEvent field_187727_dV = of("entity.ravager.attack");
    /** a door slamming shut */
    public static final SoundEvent field_187873_gM = of("block.wooden_door.close");
    /** a door opening */
    public static final SoundEvent field_187875_gN = of("block.wooden_door.open");
    /** a footstep (even steps) */
    public static final SoundEvent field_187902_gb = of("block.stone.step");
    /** another scream layer under the jumpscare scream */
    public static final SoundEvent field_189105_bM = of("entity.ghast.scream");
    /** the breaker's roar as its rush starts */
    public static final SoundEvent field_219650_fj = of("entity.ravager.roar");

    private static SoundEvent of(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
