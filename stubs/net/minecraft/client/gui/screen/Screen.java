// Stand-in for the game's net.minecraft.client.gui.screen.Screen: title, widgets, size, init, tick, render and input.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen extends AbstractGui {
    /** title, children, minecraft, font, width, height */
    protected final ITextComponent field_230704_d_;
    protected final List<Widget> field_230705_e_ = new ArrayList<>();
    protected Minecraft field_230706_i_;
    protected FontRenderer field_230712_o_;
    public int field_230708_k_;
    public int field_230709_l_;
    private final List<Widget> buttons = new ArrayList<>();

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    /** addButton */
    protected <T extends Widget> T func_230480_a_(T widget) {
        buttons.add(widget);
        field_230705_e_.add(widget);
        return widget;
    }

    /** init(minecraft, width, height): rebuilds the widgets, then InitGuiEvent.Post */
    public void func_231158_b_(Minecraft mc, int width, int height) {
        field_230706_i_ = mc;
        field_230712_o_ = mc.field_71466_p;
        field_230708_k_ = width;
        field_230709_l_ = height;
        buttons.clear();
        field_230705_e_.clear();
        func_231160_c_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, this::func_230480_a_));
    }

    /** init */
    protected void func_231160_c_() {
    }

    /** tick */
    public void func_231023_e_() {
    }

    /** render: the buttons */
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        for (Widget w : buttons) {
            w.func_230430_a_(ms, mouseX, mouseY, partialTicks);
        }
    }

    /** renderBackground: a veil over the world, else the menu backdrop */
    /** The host's own menus: background, the title centred at y, then the widgets. */
    protected void standinRenderMenu(MatrixStack ms, int y, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(ms);
        String title = field_230704_d_.getString();
        field_230712_o_.func_238405_a_(ms, title, (field_230708_k_ - field_230712_o_.func_78256_a(title)) / 2f, y,
                0xFFFFFFFF);
        for (Widget w : buttons) {
            w.func_230430_a_(ms, mouseX, mouseY, partialTicks);
        }
    }

    public void func_230446_a_(MatrixStack ms) {
        func_238467_a_(ms, 0, 0, field_230708_k_, field_230709_l_, field_230706_i_.field_71441_e != null ? 0xC0101010 : 0xFF402A1A);
    }

    /** keyPressed: ESC closes unless shouldCloseOnEsc says no */
    public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (key == 256 && func_231178_ax__()) {
            func_231175_as__();
            return true;
        }
        return false;
    }

    /** mouseClicked: the first widget under the mouse takes it */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (Widget w : standinWidgets()) {
            if (w.func_231044_a_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** onClose */
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(null);
    }

    /** isPauseScreen */
    public boolean func_231177_au__() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean func_231178_ax__() {
        return true;
    }

    public Widget[] standinWidgets() {
        return field_230705_e_.toArray(new Widget[0]);
    }
}
