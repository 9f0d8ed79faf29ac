// Stand-in for the game's net.minecraft.client.renderer.texture.TextureManager: binds and deletes textures by id, printed.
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

    /** bindTexture: loaded on first use */
    public void func_110577_a(ResourceLocation id) {
        // This stub only records the id and prints a line, while Minecraft loads the texture
        // through the resource manager on first bind.
        bound = id;
        loaded.add(id);
        Minecraft.standinDraw("bind " + id + (resources.func_219533_b(id) ? "" : " (missing)"));
    }

    /** deleteTexture */
    public void func_147645_c(ResourceLocation id) {
        if (loaded.remove(id)) {
            Minecraft.standinDraw("delete " + id);
        }
    }

    public ResourceLocation standinBound() {
        return bound;
    }
}
