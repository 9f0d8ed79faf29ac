// Stand-in for the game's net.minecraft.client.gui.widget.TextFieldWidget: a one-line text field with a maximum length.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

public class TextFieldWidget extends Widget {
    private String text = "";
    private int maxLength = 32;
    /** Ticks counted for the cursor's blink. */
    private int cursorCounter;
    private boolean focused;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent title) {
        super(x, y, width, height, title);
    }

    /** setMaxStringLength */
    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
    }

    /** setText, cut to the maximum length */
    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** getText */
    public String func_146179_b() {
        return text;
    }

    /** tick: the cursor blinks */
    public void func_146178_a() {
        cursorCounter++;
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        Minecraft.standinDraw(String.format("field \"%s\" at %s size %dx%d%s", text,
                Minecraft.standinPoint(ms, standinX, standinY), standinWidth, standinHeight, focused ? " focused" : ""));
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        focused = standinContains(mouseX, mouseY);
        return focused;
    }

    @Override
    protected void standinOnClick() {
        focused = true;
    }
}
