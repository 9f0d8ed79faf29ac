/*
 * Draws party guests with the dancing model and a 0.5 shadow, choosing one of four skins from the
 * guest's type on each texture lookup.
 */
package com.selravo.client;

import com.selravo.entity.PartyGuestEntity;

import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

public class PartyGuestRenderer extends BipedRenderer<PartyGuestEntity, PartyGuestModel> {
    /**
     * Each skin location is built once, as textures/entity/<name>.png in the selravo namespace.
     */
    private static final ResourceLocation NULL_SKIN = tex("null_entity");
    private static final ResourceLocation STEVE_SKIN = tex("steve_stalker");
    private static final ResourceLocation DB_SKIN = tex("the_db");
    private static final ResourceLocation STRANGE_SKIN = tex("shadow_person");

    public PartyGuestRenderer(EntityRendererManager manager) {
        super(manager, new PartyGuestModel(), 0.5F);
    }

    private static ResourceLocation tex(String name) {
        return new ResourceLocation("selravo", "textures/entity/" + name + ".png");
    }

    @Override
    public ResourceLocation func_110775_a(PartyGuestEntity entity) {
        switch (entity.getGuestType()) {
            case PartyGuestEntity.T_NULL: return NULL_SKIN;
            case PartyGuestEntity.T_STEVE: return STEVE_SKIN;
            case PartyGuestEntity.T_DB: return DB_SKIN;
            // Any type other than the three named constants, including an unknown value, falls
            // back to the shadow_person skin.
            default: return STRANGE_SKIN;
        }
    }
}
