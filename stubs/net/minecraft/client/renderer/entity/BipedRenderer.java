// Stand-in for the game's net.minecraft.client.renderer.entity.BipedRenderer: a mob renderer with a player-shaped model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.MobEntity;

public abstract class BipedRenderer<T extends MobEntity, M extends PlayerModel<T>> extends MobRenderer<T, M> {

    public BipedRenderer(EntityRendererManager manager, M model, float shadowSize) {
        super(manager, model, shadowSize);
    }
}
