// Stand-in for the game's net.minecraft.client.gui.FontRenderer: string width (6 px a character, 4 a space) and printed text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;

public class FontRenderer {

    /** getStringWidth */
    public int func_78256_a(String text) {
        return 6 * text.length() - 2 * (text.length() - text.replace(" ", "").length());
    }

    /** drawStringWithShadow */
    public int func_238405_a_(MatrixStack ms, String text, float x, float y, int color) {
        Minecraft.standinDraw(String.format("text \"%s\" at %s scale %.2f color #%08X", text,
                Minecraft.standinPoint(ms, x, y), ms.standinScale(), color));
        return (int) x + func_78256_a(text);
    }
}
