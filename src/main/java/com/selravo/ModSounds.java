package com.selravo;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Sound events registered by the mod. */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, SelraVo.MODID);

    /**
     * Each id is selravo:<name>, so renaming a string here also renames the sound the
     * game looks up.
     */
    public static final RegistryObject<SoundEvent> JUMPSCARE_SCREAM = reg("jumpscare_scream");
    public static final RegistryObject<SoundEvent> CHASE_MUSIC = reg("chase_music");
    public static final RegistryObject<SoundEvent> ENDING_MUSIC = reg("ending_music");
    public static final RegistryObject<SoundEvent> INTRO = reg("intro");
    /** the strange party song */
    public static final RegistryObject<SoundEvent> PARTY_SONG = reg("party_song");
    public static final RegistryObject<SoundEvent> BONE_CRACK = reg("bone_crack");

    /**
     * Uses the same name for the registry path and the SoundEvent location, keeping the two equal.
     * "intro" becomes selravo:intro. The supplier only runs when the registry event
     * fires.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        return SOUNDS.register(name,
                () -> new SoundEvent(new ResourceLocation(SelraVo.MODID, name)));
    }

    private ModSounds() {
    }
}
