/*
 * Posts a system instruction, the earlier turns and a new question as JSON to a generateContent
 * HTTP endpoint, and returns the joined text of the first candidate. ask queues the request on a
 * two-thread daemon pool. call builds the body, sends it, reads the reply through read, and throws
 * on HTTP errors or empty answers. ask turns those exceptions into the callback's error string,
 * and callbacks run on a pool thread, not on the caller's.
 */
package com.selravo.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Minimal Gemini chat client. Pure Java: no Minecraft types. Requests run on a
 * small pool of daemon worker threads.
 *
 * <p>Model names travel inside the URL path, so they are stripped down to a
 * safe character set before concatenation. Failures arrive as
 * {@code (null, errorText)} instead of an exception.
 */
public final class GeminiClient {

    public interface Callback {
        /** called on the worker thread, exactly one of both is {@code null} */
        void done(String text, String error);
    }

    /**
     * Two threads cap concurrent requests, and further ask calls wait in the pool's queue. Daemon
     * threads do not keep the JVM alive at shutdown.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "selravo-gemini");
        t.setDaemon(true);
        return t;
    });

    private GeminiClient() {}

    /**
     * Asks a question. {@code history} holds all prior turns of the
     * conversation as {@code {role, text}} pairs, {@code question} is the new
     * user text.
     */
    public static void ask(String apiKey, String model, String system,
            List<String[]> history, String question, Callback cb) {
        // A failure of any kind arrives as text null and an error such as "IllegalStateException:
        // no answer", built from the simple class name and the message.
        POOL.execute(() -> {
            try {
                String text = call(apiKey, model, system, history, question);
                cb.done(text, null);
            } catch (Exception e) {
                cb.done(null, e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        });
    }

    private static String call(String apiKey, String model, String system,
            List<String[]> history, String question) throws Exception {
        // Every character outside letters, digits, dot, underscore and hyphen is dropped, e.g.
        // "a/b:c d" becomes "abcd", so the name cannot alter the path or the ":generateContent"
        // suffix.
        String safeModel = model.replaceAll("[^A-Za-z0-9._-]", "");
        if (safeModel.isEmpty()) {
            throw new IllegalArgumentException("empty model name");
        }

        JsonObject body = new JsonObject();

        JsonObject sys = new JsonObject();
        JsonArray sysParts = new JsonArray();
        sysParts.add(textPart(system));
        sys.add("parts", sysParts);
        body.add("system_instruction", sys);

        JsonArray contents = new JsonArray();
        // Turns keep their given order, with index 0 as role and 1 as text, and the new question
        // is always added last as a "user" turn.
        for (String[] turn : history) {
            contents.add(content(turn[0], turn[1]));
        }
        contents.add(content("user", question));
        body.add("contents", contents);

        JsonObject cfg = new JsonObject();
        // Caps the reply at 160 output tokens so answers stay short.
        cfg.addProperty("maxOutputTokens", 160);
        cfg.addProperty("temperature", 0.9);
        body.add("generationConfig", cfg);

        // The system property selravo.gemini.url replaces the base URL; it needs a trailing slash,
        // because the model name is appended directly.
        URL url = new URL(System.getProperty("selravo.gemini.url",
                "https://generativelanguage.googleapis.com/v1beta/models/") + safeModel + ":generateContent");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        // A connect above 8 s or a read above 20 s throws, which reaches the callback as an error.
        c.setConnectTimeout(8000);
        c.setReadTimeout(20000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The key travels in a request header rather than in the URL.
        c.setRequestProperty("x-goog-api-key", apiKey);
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = c.getOutputStream()) {
            os.write(out);
        }

        int code = c.getResponseCode();
        // For status 400 and above, the body comes from the error stream, which can be null; read
        // returns "" in that case.
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        String resp = read(in);
        if (code >= 400) {
            // Only the first 160 characters of the error body are kept in the message.
            throw new IllegalStateException("HTTP " + code + " " + shorten(resp));
        }

        JsonObject root = new JsonParser().parse(resp).getAsJsonObject();
        JsonArray candidates = root.getAsJsonArray("candidates");
        if (candidates == null || candidates.size() == 0) {
            throw new IllegalStateException("no answer");
        }
        // Only the first candidate is used, and one without a content object is reported as
        // blocked or empty.
        JsonObject cont = candidates.get(0).getAsJsonObject().getAsJsonObject("content");
        if (cont == null) {
            throw new IllegalStateException("blocked / empty answer");
        }
        StringBuilder sb = new StringBuilder();
        // Parts without a "text" field are skipped, and the text parts are joined with no
        // separator and then trimmed.
        for (JsonElement part : cont.getAsJsonArray("parts")) {
            JsonObject po = part.getAsJsonObject();
            if (po.has("text")) {
                sb.append(po.get("text").getAsString());
            }
        }
        String text = sb.toString().trim();
        if (text.isEmpty()) {
            throw new IllegalStateException("empty answer");
        }
        return text;
    }

    private static JsonObject textPart(String text) {
        JsonObject p = new JsonObject();
        p.addProperty("text", text);
        return p;
    }

    private static JsonObject content(String role, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("role", role);
        JsonArray parts = new JsonArray();
        parts.add(textPart(text));
        o.add("parts", parts);
        return o;
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // All bytes are collected before one UTF-8 decode, so a multibyte character split
            // across two 4096-byte reads still decodes correctly.
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String shorten(String s) {
        // Strings of 160 characters or fewer are returned unchanged, and longer ones are cut to
        // their first 160.
        return s.length() > 160 ? s.substring(0, 160) : s;
    }
}
