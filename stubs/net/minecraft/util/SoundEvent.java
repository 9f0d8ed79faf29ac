// Stand-in for the game's net.minecraft.util.SoundEvent: only what the mod calls.
package net.minecraft.util;

public class SoundEvent {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) {
        this.name = name;
    }

    /** getName: the sound's id */
    public ResourceLocation func_187503_a() {
        return name;
    }
}
