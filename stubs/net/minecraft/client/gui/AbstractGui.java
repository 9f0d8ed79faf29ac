// Stand-in for the game's net.minecraft.client.gui.AbstractGui: fill and blit, recorded instead of drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Minecraft;

public abstract class AbstractGui {

    /** fill: a rectangle from (x1, y1) to (x2, y2) in one ARGB colour */
    public static void func_238467_a_(MatrixStack ms, int x1, int y1, int x2, int y2, int color) {
        Minecraft.standinDraw(String.format("fill %s %s color #%08X", Minecraft.standinPoint(ms, x1, y1),
                Minecraft.standinPoint(ms, x2, y2), color));
    }

    /** blit: part (u, v, uWidth x vHeight) of the bound texture (textureWidth x textureHeight) drawn at (x, y, width x height) */
    public static void func_238466_a_(MatrixStack ms, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        Minecraft mc = Minecraft.func_71410_x();
        Object tex = mc == null ? null : mc.func_110434_K().standinBound();
        double s = ms.standinScale();
        Minecraft.standinDraw(String.format("blit %s at %s size %.1fx%.1f uv %.1f,%.1f %dx%d of %dx%d alpha %.2f",
                tex, Minecraft.standinPoint(ms, x, y), width * s, height * s, u, v, uWidth, vHeight,
                textureWidth, textureHeight, RenderSystem.standinAlpha()));
    }
}
