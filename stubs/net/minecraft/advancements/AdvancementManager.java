// Stand-in for the game's net.minecraft.advancements.AdvancementManager: only what the mod calls.
package net.minecraft.advancements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;

/** Advancements read from data/<namespace>/advancements/<path>.json on the classpath, on first use. */
public class AdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    /** getAdvancement, or null when there is no such file. */
    public Advancement func_192778_a(ResourceLocation id) {
        // Reads a file on first request and caches the result, null too; the game loads all
        // advancements from data packs at reload.
        if (!loaded.containsKey(id)) {
            loaded.put(id, load(id));
        }
        return loaded.get(id);
    }

    private static Advancement load(ResourceLocation id) {
        String path = "/data/" + id.standinNamespace() + "/advancements/" + id.func_110623_a() + ".json";
        try (InputStream in = AdvancementManager.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                Set<String> criteria = new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet());
                String title = id.toString();
                if (json.has("display")) {
                    // Keeps literal text or the untranslated key; the game keeps a text component.
                    title = text(json.getAsJsonObject("display").get("title"), title);
                }
                return new Advancement(id, title, criteria);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + path, e);
        }
    }

    /** A title given as a plain string or as a text component {"text": …} / {"translate": …}. */
    private static String text(JsonElement title, String fallback) {
        if (title == null) {
            return fallback;
        }
        if (title.isJsonPrimitive()) {
            return title.getAsString();
        }
        JsonObject o = title.getAsJsonObject();
        if (o.has("text")) {
            return o.get("text").getAsString();
        }
        return o.has("translate") ? o.get("translate").getAsString() : fallback;
    }
}
