// Stand-in for the game's net.minecraft.client.gui.screen.IngameMenuScreen: the pause menu.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

public class IngameMenuScreen extends Screen {

    public IngameMenuScreen() {
        super(new StringTextComponent("Game Menu"));
    }

    @Override
    protected void func_231160_c_() {
        // Only Back to Game is built; the game's pause menu has more buttons.
        func_230480_a_(new Button(field_230708_k_ / 2 - 102, field_230709_l_ / 4 + 8, 204, 20,
                new StringTextComponent("Back to Game"), b -> field_230706_i_.func_147108_a(null)));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        standinRenderMenu(ms, 40, mouseX, mouseY, partialTicks);
    }
}
