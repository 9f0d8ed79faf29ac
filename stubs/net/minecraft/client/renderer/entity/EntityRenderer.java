// Stand-in for the game's net.minecraft.client.renderer.entity.EntityRenderer: names an entity's texture and records its drawing.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRendererManager standinManager;

    protected EntityRenderer(EntityRendererManager manager) {
        this.standinManager = manager;
    }

    /** getEntityTexture */
    public abstract ResourceLocation func_110775_a(T entity);

    /** Draws the entity for one frame: binds its texture; returns what was drawn for the record. */
    public String standinRender(T entity, float partialTicks) {
        ResourceLocation texture = func_110775_a(entity);
        standinManager.standinTextures().func_110577_a(texture);
        return "texture " + texture;
    }
}
