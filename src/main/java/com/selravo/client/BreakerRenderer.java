/*
 * Draws breaker entities with one BreakerModel instance and a fixed texture from the selravo
 * namespace.
 */
package com.selravo.client;

import com.selravo.entity.BreakerEntity;

import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class BreakerRenderer extends MobRenderer<BreakerEntity, BreakerModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("selravo", "textures/entity/breaker.png");

    public BreakerRenderer(EntityRendererManager manager) {
        // 0.9f is the shadow radius MobRenderer draws under the mob.
        super(manager, new BreakerModel(), 0.9f);
    }

    @Override
    public ResourceLocation func_110775_a(BreakerEntity entity) {
        return TEXTURE;
    }
}
