// Stand-in for Forge's net.minecraftforge.client.event.GuiScreenEvent: a screen's widgets are built, or it is drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.function.Consumer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraftforge.eventbus.api.Event;

public class GuiScreenEvent extends Event {
    private final Screen gui;

    public GuiScreenEvent(Screen gui) {
        this.gui = gui;
    }

    public Screen getGui() { return gui; }

    public static class InitGuiEvent extends GuiScreenEvent {
        private final Consumer<Widget> adder;

        public InitGuiEvent(Screen gui, Consumer<Widget> adder) {
            super(gui);
            this.adder = adder;
        }

        public void addWidget(Widget widget) { adder.accept(widget); }

        public static class Post extends InitGuiEvent {
            public Post(Screen gui, Consumer<Widget> adder) { super(gui, adder); }
        }
    }

    public static class DrawScreenEvent extends GuiScreenEvent {
        private final MatrixStack matrixStack;
        private final float renderPartialTicks;

        /**
         * Forge's draw event also carries the mouse position, and here only the matrix stack and
         * partial ticks are kept.
         */
        public DrawScreenEvent(Screen gui, MatrixStack matrixStack, float renderPartialTicks) {
            super(gui);
            this.matrixStack = matrixStack;
            this.renderPartialTicks = renderPartialTicks;
        }

        public MatrixStack getMatrixStack() { return matrixStack; }
        public float getRenderPartialTicks() { return renderPartialTicks; }

        public static class Post extends DrawScreenEvent {
            public Post(Screen gui, MatrixStack ms, float partialTicks) { super(gui, ms, partialTicks); }
        }
    }
}
