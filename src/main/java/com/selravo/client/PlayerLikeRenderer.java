package com.selravo.client;

import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.ResourceLocation;

/**
 * Renders a generic biped mob with the vanilla player model (so the five
 * shared entities look like Minecraft players with custom skins) and one fixed
 * texture resolved from assets.
 */
public class PlayerLikeRenderer<T extends MobEntity> extends BipedRenderer<T, PlayerModel<T>> {

    private final ResourceLocation texture;

    public PlayerLikeRenderer(EntityRendererManager manager, String textureName) {
        // Non-slim player model with no inflation, and a 0.5 shadow radius.
        super(manager, new PlayerModel(0.0f, false), 0.5f);
        this.texture = new ResourceLocation("selravo",
                "textures/entity/" + textureName + ".png");
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return texture;
    }
}
