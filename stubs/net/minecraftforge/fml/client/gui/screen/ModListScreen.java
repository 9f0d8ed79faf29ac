// Stand-in for Forge's net.minecraftforge.fml.client.gui.screen.ModListScreen: the mod list, whose Config button opens the mod's CONFIGGUIFACTORY screen.
package net.minecraftforge.fml.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import standin.Game;

public class ModListScreen extends Screen {
    private final Screen parent;

    public ModListScreen(Screen parent) {
        super(new StringTextComponent("Mods"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        int y = field_230709_l_ - 30;
        func_230480_a_(new Button(field_230708_k_ / 2 - 154, y, 150, 20, new StringTextComponent("Config"),
                b -> openConfig()));
        func_230480_a_(new Button(field_230708_k_ / 2 + 4, y, 150, 20, new StringTextComponent("Done"),
                b -> field_230706_i_.func_147108_a(parent)));
    }

    /**
     * Takes the factory from the single current loading context and only prints a line when there
     * is none; Forge's list uses the selected mod's factory and greys out Config without one.
     */
    private void openConfig() {
        Supplier<BiFunction<Minecraft, Screen, Screen>> factory =
                ModLoadingContext.get().standinExtension(ExtensionPoint.CONFIGGUIFACTORY);
        if (factory == null) {
            Game.out("[screen] the mod has no config screen");
            return;
        }
        field_230706_i_.func_147108_a(factory.get().apply(field_230706_i_, this));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        standinRenderMenu(ms, 16, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parent);
    }
}
