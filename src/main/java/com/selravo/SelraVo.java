/*
 * Acts as the mod's entry point. Forge constructs it at load time, and the constructor attaches
 * the entity, sound and item registers to the mod bus, adds a common-setup listener, registers the
 * common config and the network, and hooks the GUI on the client only. Common setup later gives
 * each mod entity type its attribute map.
 */
package com.selravo;

import com.selravo.client.ClientBootstrap;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.BreakerEntity;
import com.selravo.entity.DoppelgangerEntity;
import com.selravo.entity.FriendlySteveEntity;
import com.selravo.entity.NullEntity;
import com.selravo.entity.PartyGuestEntity;
import com.selravo.entity.ShadowPersonEntity;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.network.ModNetwork;

import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;

@Mod(SelraVo.MODID)
public class SelraVo {
    /**
     * Serves as the namespace for every registry id and resource location in the mod, so changing
     * it renames all of them.
     */
    public static final String MODID = "selravo";
    public static final String CREDIT = "Strange Decisions mod by ExampleAuthor";

    public SelraVo() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The registers must be attached here, during construction, because the registry events
        // they listen for fire after mod construction.
        ModEntities.ENTITIES.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModItems.ITEMS.register(bus);
        bus.addListener(this::commonSetup);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HorrorConfig.SPEC);
        ModNetwork.register();
        // Runs only on the physical client. The supplier-of-method-reference form keeps
        // ClientBootstrap from loading on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientBootstrap::registerGui);
        LogManager.getLogger().info(CREDIT);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Moves the work onto the main thread instead of the parallel setup worker, so the
        // attribute map is filled from that single thread.
        event.enqueueWork(() -> {
            // get() is valid here because the registry events have already run by common setup;
            // calling it earlier would fail.
            GlobalEntityTypeAttributes.put(ModEntities.STEVE_STALKER.get(),
                    SteveStalkerEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.FRIENDLY_STEVE.get(),
                    FriendlySteveEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.SHADOW_PERSON.get(),
                    ShadowPersonEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.NULL_ENTITY.get(),
                    NullEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.THE_DB.get(),
                    NullEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.BREAKER.get(),
                    BreakerEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.DOPPELGANGER.get(),
                    DoppelgangerEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(ModEntities.PARTY_GUEST.get(),
                    PartyGuestEntity.createAttributes().func_233813_a_());
        });
    }
}
