// Stand-in for the game's net.minecraft.client.renderer.texture.TextureManager: binds and deletes textures by id, recorded.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final IResourceManager resources;
    private final Set<ResourceLocation> loaded = new HashSet<>();
    private ResourceLocation bound;

    public TextureManager(IResourceManager resources) {
        this.resources = resources;
    }

    /** bindTexture: loads it on first use; a missing file is noted */
    public void func_110577_a(ResourceLocation location) {
        bound = location;
        loaded.add(location);
        Minecraft.standinDraw("bind " + location + (resources.func_219533_b(location) ? "" : " (missing)"));
    }

    /** deleteTexture */
    public void func_147645_c(ResourceLocation location) {
        if (loaded.remove(location)) {
            Minecraft.standinDraw("delete " + location);
        }
        if (location.equals(bound)) {
            bound = null;
        }
    }

    public ResourceLocation standinBound() {
        return bound;
    }
}
