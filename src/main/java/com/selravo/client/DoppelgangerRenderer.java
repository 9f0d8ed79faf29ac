/*
 * Draws the doppelganger as a player model whose skin follows its owner: no owner id gives the
 * plain default skin, an owner known to the client connection gives that player's skin, and any
 * other owner gets the default skin derived from the UUID.
 */
package com.selravo.client;

import com.selravo.entity.DoppelgangerEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

/** Renders the Doppelganger with its owner's skin */
public class DoppelgangerRenderer extends BipedRenderer<DoppelgangerEntity, PlayerModel<DoppelgangerEntity>> {
    public DoppelgangerRenderer(EntityRendererManager manager) {
        // Uses a model size of 0 and a shadow radius of 0.5.
        super(manager, new PlayerModel<>(0.0F, false), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(DoppelgangerEntity e) {
        UUID id = e.getOwnerId();
        if (id == null) return DefaultPlayerSkin.func_177335_a();
        // The connection can be null, for example before a world is joined, which is why it is
        // checked.
        ClientPlayNetHandler conn = Minecraft.func_71410_x().func_147114_u();
        if (conn != null) {
            NetworkPlayerInfo info = conn.func_175102_a(id);
            if (info != null) return info.func_178837_g(); // real downloaded skin
        }
        return DefaultPlayerSkin.func_177334_a(id); // default skin for this UUID
    }
}
