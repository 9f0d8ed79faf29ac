// Stand-in for the game's net.minecraft.util.text.StringTextComponent: only what the mod calls.
package net.minecraft.util.text;

import com.google.gson.JsonObject;

public class StringTextComponent extends TextComponent {
    private final String text;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public JsonObject standinJson() {
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        // Only a colour goes into this JSON, unlike the game's fuller style.
        return styled(json);
    }
}
