// Stand-in for the game's net.minecraft.util.text.TextComponent: the colour shared by the mod's components.
package net.minecraft.util.text;

import com.google.gson.JsonObject;

public abstract class TextComponent implements IFormattableTextComponent {
    private TextFormatting color;

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting format) {
        color = format;
        return this;
    }

    protected JsonObject styled(JsonObject json) {
        if (color != null) {
            json.addProperty("color", color.standinName());
        }
        return json;
    }
}
