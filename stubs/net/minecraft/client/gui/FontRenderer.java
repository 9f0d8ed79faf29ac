// Stand-in for the game's net.minecraft.client.gui.FontRenderer: string width and recorded text drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;

public class FontRenderer {

    /** getStringWidth: 6 px a character, 4 px a space. */
    public int func_78256_a(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += text.charAt(i) == ' ' ? 4 : 6;
        }
        return w;
    }

    /** drawStringWithShadow */
    public int func_238405_a_(MatrixStack ms, String text, float x, float y, int color) {
        Minecraft.standinDraw(String.format("text \"%s\" at %s scale %.2f color #%08X", text,
                Minecraft.standinPoint(ms, x, y), ms.standinScale(), color));
        return (int) x + func_78256_a(text) + 1;
    }
}
