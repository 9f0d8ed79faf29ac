// Stand-in for the game's net.minecraft.tileentity.SignTileEntity: only what the mod calls.
package net.minecraft.tileentity;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class SignTileEntity extends TileEntity {
    private final ITextComponent[] lines = {
            new StringTextComponent(""), new StringTextComponent(""),
            new StringTextComponent(""), new StringTextComponent("")};

    /** setText of line 0..3 */
    public void func_212365_a(int line, ITextComponent text) {
        lines[line] = text;
    }

    public ITextComponent standinLine(int line) {
        return lines[line];
    }
}
