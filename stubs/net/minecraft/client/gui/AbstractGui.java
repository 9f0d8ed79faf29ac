// Stand-in for the game's net.minecraft.client.gui.AbstractGui: fill and blit, printed instead of drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Minecraft;

public abstract class AbstractGui {

    /** fill(x1, y1, x2, y2, argb) */
    public static void func_238467_a_(MatrixStack ms, int x1, int y1, int x2, int y2, int color) {
        Minecraft.standinDraw(String.format("fill %s %s color #%08X", Minecraft.standinPoint(ms, x1, y1),
                Minecraft.standinPoint(ms, x2, y2), color));
    }

    /** blit: the bound texture's (u, v, uWidth x vHeight) of (texWidth x texHeight) drawn at (x, y, width x height) */
    public static void func_238466_a_(MatrixStack ms, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int texWidth, int texHeight) {
        Minecraft.standinDraw(String.format("blit %s at %s size %.1fx%.1f uv %.1f,%.1f %dx%d of %dx%d alpha %.2f",
                Minecraft.func_71410_x().func_110434_K().standinBound(), Minecraft.standinPoint(ms, x, y),
                width * ms.standinScale(), height * ms.standinScale(), u, v, uWidth, vHeight, texWidth, texHeight,
                RenderSystem.standinAlpha()));
    }
}
