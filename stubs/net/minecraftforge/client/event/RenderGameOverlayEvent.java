// Stand-in for Forge's net.minecraftforge.client.event.RenderGameOverlayEvent: the in-game HUD is drawn.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderGameOverlayEvent extends Event {
    private final MatrixStack matrixStack;
    private final float partialTicks;
    private final ElementType type;

    public RenderGameOverlayEvent(MatrixStack matrixStack, float partialTicks, ElementType type) {
        this.matrixStack = matrixStack;
        this.partialTicks = partialTicks;
        this.type = type;
    }

    public MatrixStack getMatrixStack() { return matrixStack; }
    public float getPartialTicks() { return partialTicks; }
    public ElementType getType() { return type; }

    /**
     * Only ALL exists here, while Forge's enum has one value per HUD part, such as CROSSHAIRS.
     */
    public enum ElementType { ALL }

    public static class Post extends RenderGameOverlayEvent {
        public Post(MatrixStack ms, float partialTicks, ElementType type) { super(ms, partialTicks, type); }
    }
}
