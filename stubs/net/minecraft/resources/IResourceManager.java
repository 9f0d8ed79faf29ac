// Stand-in for the game's net.minecraft.resources.IResourceManager: looks up resources by id.
package net.minecraft.resources;

import java.io.IOException;
import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    /** hasResource */
    boolean func_219533_b(ResourceLocation location);

    /** getResource; a missing resource throws */
    IResource func_199002_a(ResourceLocation location) throws IOException;
}
