// Stand-in for the game's net.minecraft.util.text.TranslationTextComponent: only what the mod calls.
package net.minecraft.util.text;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Only these two keys translate here; getString gives any other key unchanged, where the game
 * looks keys up in its loaded language.
 */
public class TranslationTextComponent extends TextComponent {
    // the stand-in game's own English lines for the keys the mod uses
    private static final Map<String, String> EN_US = new HashMap<>();

    static {
        EN_US.put("multiplayer.player.joined", "%s joined the game");
        EN_US.put("multiplayer.player.left", "%s left the game");
    }

    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        String pattern = EN_US.get(key);
        if (pattern == null) {
            return key;
        }
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getString() : String.valueOf(args[i]);
        }
        return String.format(pattern, plain);
    }

    @Override
    public JsonObject standinJson() {
        JsonObject json = new JsonObject();
        json.addProperty("translate", key);
        if (args.length > 0) {
            json.add("with", ITextComponent.Serializer.array(args));
        }
        return styled(json);
    }
}
