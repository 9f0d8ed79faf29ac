// Stand-in for the Gemini API server: answers generateContent on 127.0.0.1 so the mod's chat can run here.
package standin.gemini;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * POST {base}MODEL:generateContent. Without an x-goog-api-key header it answers 403. A well-formed
 * request gets one candidate whose text repeats the last user turn and counts the earlier turns.
 */
public final class GeminiServer {
    public static final String BASE = "/v1beta/models/";

    private final HttpServer server;

    public GeminiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    /** The address to set as -Dselravo.gemini.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Any model name in the path is accepted, whereas the real API answers 404 for a model it
        // does not know.
        if (!"POST".equals(ex.getRequestMethod()) || !path.endsWith(":generateContent")) {
            reply(ex, 404, error(404, "Not found: " + path));
            return;
        }
        // Any non-empty key passes, and a key given as the key query parameter is not read; the
        // real API checks the key and accepts either form.
        String key = ex.getRequestHeaders().getFirst("x-goog-api-key");
        if (key == null || key.isEmpty()) {
            reply(ex, 403, error(403, "Method doesn't allow unregistered callers."));
            return;
        }
        JsonArray contents;
        try {
            JsonObject body = new JsonParser().parse(read(ex.getRequestBody())).getAsJsonObject();
            contents = body.getAsJsonArray("contents");
        } catch (RuntimeException e) {
            contents = null;
        }
        if (contents == null || contents.size() == 0) {
            reply(ex, 400, error(400, "Invalid JSON payload: no contents."));
            return;
        }
        JsonObject last = contents.get(contents.size() - 1).getAsJsonObject();
        StringBuilder question = new StringBuilder();
        for (JsonElement part : last.getAsJsonArray("parts")) {
            question.append(part.getAsJsonObject().get("text").getAsString());
        }
        String text = "You said: " + question + " (" + (contents.size() - 1) + " earlier turns)";

        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject content = new JsonObject();
        content.addProperty("role", "model");
        content.add("parts", parts);
        JsonObject candidate = new JsonObject();
        candidate.add("content", content);
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        JsonObject root = new JsonObject();
        // The real response also carries fields such as finishReason and usageMetadata, which this
        // stub leaves out.
        root.add("candidates", candidates);
        reply(ex, 200, root.toString());
    }

    private static String error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject root = new JsonObject();
        root.add("error", err);
        return root.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** java standin.gemini.GeminiServer [PORT]: serves until killed. */
    public static void main(String[] args) throws IOException {
        GeminiServer s = new GeminiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Gemini stand-in at " + s.url());
    }
}
