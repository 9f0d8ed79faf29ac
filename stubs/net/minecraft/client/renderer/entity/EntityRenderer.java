// Stand-in for the game's net.minecraft.client.renderer.entity.EntityRenderer: names an entity's texture and binds it.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class EntityRenderer<T extends Entity> {
    private final EntityRendererManager manager;

    protected EntityRenderer(EntityRendererManager manager) {
        this.manager = manager;
    }

    /** getEntityTexture */
    public abstract ResourceLocation func_110775_a(T entity);

    /** Draws the entity for one frame; returns what was drawn. */
    public String standinRender(T entity, float partialTicks) {
        ResourceLocation texture = func_110775_a(entity);
        manager.standinTextures().func_110577_a(texture);
        return "texture " + texture;
    }
}
