// Stand-in for the game's net.minecraft.world.biome.Biome: only what the mod calls.
package net.minecraft.world.biome;

import net.minecraft.util.ResourceLocation;

public class Biome {
    private final ResourceLocation name;

    public Biome(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }
}
