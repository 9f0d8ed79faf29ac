/*
 * Supplies the renderer for SteveStalkerEntity, reusing the biped renderer with a player model and
 * one fixed texture.
 */
package com.selravo.client;

import com.selravo.entity.SteveStalkerEntity;

import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;

/** Renders the stalker Steve with the player model and its own texture. */
public class SteveStalkerRenderer extends BipedRenderer<SteveStalkerEntity, PlayerModel<SteveStalkerEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("selravo", "textures/entity/steve_stalker.png");

    public SteveStalkerRenderer(EntityRendererManager manager) {
        // The model and the 0.5F value are built once per renderer and shared by every stalker it
        // draws.
        super(manager, new PlayerModel<>(0.0F, false), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(SteveStalkerEntity entity) {
        // The entity argument is ignored, so all stalkers look identical.
        return TEXTURE;
    }
}
