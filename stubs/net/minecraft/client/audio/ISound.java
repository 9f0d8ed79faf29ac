// Stand-in for the game's net.minecraft.client.audio.ISound: a sound to play, with its category.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {
    /** getCategory */
    SoundCategory func_184365_d();

    // Stand-in internals for the sound handler's output.
    ResourceLocation standinLocation();

    float standinVolume();

    enum AttenuationType {
        NONE
    }
}
