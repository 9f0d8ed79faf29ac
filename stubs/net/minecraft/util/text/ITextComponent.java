// Stand-in for the game's net.minecraft.util.text.ITextComponent: only what the mod calls.
package net.minecraft.util.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface ITextComponent {
    /** the plain text, formatting left out */
    String getString();

    /** stand-in internal: the component as the game's chat JSON */
    JsonObject standinJson();

    class Serializer {
        /** toJson */
        public static String func_150696_a(ITextComponent c) {
            return c.standinJson().toString();
        }

        static JsonArray array(Object[] args) {
            JsonArray a = new JsonArray();
            for (Object o : args) {
                if (o instanceof ITextComponent) {
                    a.add(((ITextComponent) o).standinJson());
                } else {
                    a.add(String.valueOf(o));
                }
            }
            return a;
        }
    }
}
