// Stand-in for the game's net.minecraft.client.audio.SimpleSound: a sound by id with its category and volume (pitch and position are not heard here).
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class SimpleSound implements ISound {
    private final ResourceLocation location;
    private final SoundCategory category;
    private final float volume;

    public SimpleSound(ResourceLocation location, SoundCategory category, float volume, float pitch, boolean repeat,
            int repeatDelay, ISound.AttenuationType attenuation, double x, double y, double z, boolean global) {
        this.location = location;
        this.category = category;
        this.volume = volume;
    }

    /** master(sound, pitch, volume): a sound in the MASTER category, heard everywhere */
    public static SimpleSound func_194007_a(SoundEvent sound, float pitch, float volume) {
        return new SimpleSound(sound.func_187503_a(), SoundCategory.MASTER, volume, pitch, false, 0,
                ISound.AttenuationType.NONE, 0, 0, 0, true);
    }

    @Override
    public SoundCategory func_184365_d() {
        return category;
    }

    @Override
    public ResourceLocation standinLocation() {
        return location;
    }

    @Override
    public float standinVolume() {
        return volume;
    }
}
