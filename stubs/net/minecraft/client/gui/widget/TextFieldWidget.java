// Stand-in for the game's net.minecraft.client.gui.widget.TextFieldWidget: a one-line text field with a maximum length.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

public class TextFieldWidget extends Widget {
    private String text = "";
    private int maxLength = 32;
    private int cursorTicks;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent title) {
        // The font is not kept here; the game's text field keeps it to draw and measure its text.
        super(x, y, width, height, title);
    }

    /** setMaxStringLength */
    public void func_146203_f(int length) {
        maxLength = length;
        func_146180_a(text);
    }

    /** setText */
    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** getText */
    public String func_146179_b() {
        return text;
    }

    /** tick: the cursor blinks */
    public void func_146178_a() {
        cursorTicks++;
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        Minecraft.standinDraw("field \"" + text + "\" at " + Minecraft.standinPoint(ms, x, y));
    }

    @Override
    protected void standinOnClick() {
        cursorTicks = 0;
    }
}
