/*
 * Runs once on the mod bus during client setup and binds a renderer to each entity type. The
 * stalker, friendly, shadow, null and DB types share PlayerLikeRenderer and differ only in the
 * name string each factory passes. The breaker, doppelganger and party guest types get their own
 * renderer classes. Each factory is a lambda or constructor reference that takes the renderer
 * manager, so the registry creates the renderers, not this method.
 */
package com.selravo.client;

import com.selravo.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent e) {
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.STEVE_STALKER.get(),
                m -> new PlayerLikeRenderer<>(m, "steve_stalker"));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.FRIENDLY_STEVE.get(),
                m -> new PlayerLikeRenderer<>(m, "steve_friendly"));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.SHADOW_PERSON.get(),
                m -> new PlayerLikeRenderer<>(m, "shadow_person"));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.NULL_ENTITY.get(),
                m -> new PlayerLikeRenderer<>(m, "null_entity"));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.THE_DB.get(),
                m -> new PlayerLikeRenderer<>(m, "the_db"));
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.BREAKER.get(), BreakerRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.DOPPELGANGER.get(), DoppelgangerRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.PARTY_GUEST.get(), PartyGuestRenderer::new);
    }
}
