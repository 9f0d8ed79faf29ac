// Stand-in for the game's net.minecraft.client.renderer.entity.EntityRendererManager: one renderer per entity type, from RenderingRegistry's factories.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class EntityRendererManager {
    private final TextureManager textures;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRendererManager(TextureManager textures) {
        this.textures = textures;
    }

    /** Made by its type's factory on first use; null for a type without one. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> standinRenderer(T entity) {
        EntityType<?> type = entity.func_200600_R();
        IRenderFactory<?> factory = RenderingRegistry.standinFactory(type);
        if (!renderers.containsKey(type) && factory != null) {
            renderers.put(type, factory.createRenderFor(this));
        }
        return (EntityRenderer<? super T>) renderers.get(type);
    }

    public TextureManager standinTextures() {
        return textures;
    }
}
