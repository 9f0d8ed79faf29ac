/*
 * Hooks two client-side Forge GUI events for the main menu and the pause menu, and for no other
 * screen. After such a menu builds its widgets, a settings button is added to it. After each frame
 * of the menu is drawn, a credit line is drawn on top. The menu is passed to ModSettingsScreen as
 * its parent, so leaving the settings returns to that same menu.
 */
package com.selravo.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.IngameMenuScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds the credit line to the main menu and in-game pause menu, and wires the
 * "Strange Decisions Settings" button that opens {@link ModSettingsScreen}.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MenuHooks {

    /**
     * Holds only static event handlers, so no instance is made.
     */
    private MenuHooks() {}

    private static boolean isMenu(Screen s) {
        return s instanceof MainMenuScreen || s instanceof IngameMenuScreen;
    }

    @SubscribeEvent
    public static void onInit(GuiScreenEvent.InitGuiEvent.Post e) {
        Screen s = e.getGui();
        if (!isMenu(s)) return;
        e.addWidget(new Button(6, 6, 150, 20,
                new StringTextComponent("Strange Decisions Settings"),
                b -> Minecraft.func_71410_x().func_147108_a(new ModSettingsScreen(s))));
    }

    @SubscribeEvent
    public static void onDraw(GuiScreenEvent.DrawScreenEvent.Post e) {
        Screen s = e.getGui();
        if (!isMenu(s)) return;
        Minecraft mc = Minecraft.func_71410_x();
        String credit = "Strange Decisions mod by Quillbrook";
        // Centred by taking half the text width from half the screen width; it sits 4 pixels from
        // the top on the main menu and 12 pixels above the bottom on the pause menu.
        mc.field_71466_p.func_238405_a_(e.getMatrixStack(), credit,
                s.field_230708_k_ / 2f - mc.field_71466_p.func_78256_a(credit) / 2f,
                s instanceof MainMenuScreen ? 4f : s.field_230709_l_ - 12f, 0xFFAA00);
    }
}
