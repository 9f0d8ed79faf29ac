// Stand-in for the game's net.minecraft.client.gui.widget.Widget: the common base of Button and TextFieldWidget.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui {
    protected final int standinX;
    protected final int standinY;
    protected final int standinWidth;
    protected final int standinHeight;
    protected ITextComponent standinMessage;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.standinX = x;
        this.standinY = y;
        this.standinWidth = width;
        this.standinHeight = height;
        this.standinMessage = message;
    }

    /** setMessage */
    public void func_238482_a_(ITextComponent message) {
        this.standinMessage = message;
    }

    /** render */
    public abstract void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks);

    /** mouseClicked: a click inside the widget is taken by it. */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (!standinContains(mouseX, mouseY)) {
            return false;
        }
        standinOnClick();
        return true;
    }

    protected abstract void standinOnClick();

    public boolean standinContains(double mx, double my) {
        return mx >= standinX && my >= standinY && mx < standinX + standinWidth && my < standinY + standinHeight;
    }

    public String standinLabel() {
        return standinMessage.getString();
    }

    public double standinCenterX() {
        return standinX + standinWidth / 2.0;
    }

    public double standinCenterY() {
        return standinY + standinHeight / 2.0;
    }
}
