package com.selravo.client;

import com.selravo.config.HorrorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Shows the intro movie instead of the vanilla main menu, once per client run. */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class IntroHook {
    private static boolean handled = false;

    private IntroHook() {
    }

    @SubscribeEvent
    public static void onOpen(GuiOpenEvent e) {
        if (handled) return;
        if (!(e.getGui() instanceof MainMenuScreen)) return;
        handled = true;
        if (!HorrorConfig.INTRO_ENABLED.get()) return;

        Minecraft mc = Minecraft.func_71410_x();
        // only play it if the frames actually exist in the resource pack
        ResourceLocation first = new ResourceLocation("selravo",
                "textures/intro/frame_0001.png");
        if (!mc.func_195551_G().func_219533_b(first)) return;

        e.setGui(new IntroScreen(e.getGui()));
    }
}
