// Stand-in for the game's net.minecraft.client.gui.screen.MainMenuScreen: the title menu with its Mods button.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.client.gui.screen.ModListScreen;

public class MainMenuScreen extends Screen {

    public MainMenuScreen() {
        super(new StringTextComponent("Minecraft"));
    }

    @Override
    protected void func_231160_c_() {
        int y = field_230709_l_ / 4 + 48;
        // Only the Mods button is built; the game's title menu also has play, options and quit
        // buttons.
        func_230480_a_(new Button(field_230708_k_ / 2 - 100, y, 200, 20, new StringTextComponent("Mods"),
                b -> field_230706_i_.func_147108_a(new ModListScreen(this))));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        standinRenderMenu(ms, 30, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public boolean func_231178_ax__() {
        return false;
    }
}
