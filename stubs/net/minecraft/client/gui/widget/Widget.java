// Stand-in for the game's net.minecraft.client.gui.widget.Widget: the base of Button and TextFieldWidget.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui {
    protected final int x, y, width, height;
    protected ITextComponent message;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage */
    public void func_238482_a_(ITextComponent message) {
        this.message = message;
    }

    /** render */
    public abstract void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks);

    /** mouseClicked: taken when inside */
    public boolean func_231044_a_(double mx, double my, int button) {
        // Any mouse button counts and no click sound plays; the game's widget takes only the left
        // button while active and visible.
        boolean inside = mx >= x && my >= y && mx < x + width && my < y + height;
        if (inside) {
            standinOnClick();
        }
        return inside;
    }

    protected abstract void standinOnClick();

    public String standinLabel() { return message.getString(); }
    public double standinCenterX() { return x + width / 2.0; }
    public double standinCenterY() { return y + height / 2.0; }
}
