// Stand-in for the game's net.minecraft.util.text.IFormattableTextComponent: only what the mod calls.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    /** mergeStyle: adds a colour or format to the component */
    IFormattableTextComponent func_240699_a_(TextFormatting format);
}
