// Stand-in for the game's net.minecraft.client.gui.widget.button.Button: a labelled button that runs its press action.
package net.minecraft.client.gui.widget.button;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;
import standin.Game;

public class Button extends Widget {
    private final IPressable onPress;

    public Button(int x, int y, int width, int height, ITextComponent title, IPressable onPress) {
        super(x, y, width, height, title);
        this.onPress = onPress;
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        // Prints a line instead of drawing the button's texture and label as the game does.
        Minecraft.standinDraw("button \"" + standinLabel() + "\" at " + Minecraft.standinPoint(ms, x, y));
    }

    @Override
    protected void standinOnClick() {
        Game.out("[screen] click \"" + standinLabel() + "\"");
        onPress.onPress(this);
    }

    public interface IPressable {
        void onPress(Button button);
    }
}
