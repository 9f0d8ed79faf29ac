/*
 * Runs the Game against a local GeminiServer whose URL reaches the mod through the
 * selravo.gemini.url system property. It checks that Steve's replies come from that server, with
 * the turn count growing from 0 to 2 across one exchange, and that an offline reply is given once
 * the server has stopped.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selravo.config.HorrorConfig;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.gemini.GeminiServer;

/** J42: chat with a Gemini key, against the stand-in Gemini server. */
class GeminiTest {

    @TempDir
    Path dir;

    @Test
    void steveAnswersThroughGeminiWithHistoryAndOfflineWhenItIsDown() throws Exception {
        GeminiServer server = new GeminiServer(0);
        // Set before Game.start and cleared in finally, so later tests do not inherit the URL.
        System.setProperty("selravo.gemini.url", server.url());
        Game g = Game.start(dir, true, false);
        try {
            HorrorConfig.GEMINI_API_KEY.set("test-key");
            g.run("!join", "!wait 400", "hello Steve, food? [FOOD]");
            // The reply comes asynchronously, so await ticks the game until the line appears.
            await(g, "[chat] <Steve> You said: hello Steve, food?  (0 earlier turns)");
            assertEquals(1, count(g, "[inventory] +minecraft:bread x6"));
            g.run("!wait 60", "how are you?");
            await(g, "[chat] <Steve> You said: how are you? (2 earlier turns)");
            server.stop();
            g.run("!wait 60", "hello again");
            await(g, "[chat] <Steve> Hey! Good to see you.");
        } finally {
            g.stop();
            server.stop();
            System.clearProperty("selravo.gemini.url");
        }
    }

    private static long count(Game g, String line) {
        return g.output().stream().filter(l -> l.equals(line)).count();
    }

    /** The reply comes from another thread: tick the game in real time until it is shown. */
    private static void await(Game g, String line) throws InterruptedException {
        // At most 400 rounds of a 10 ms sleep and one tick, about four seconds in all, before the
        // final check.
        for (int i = 0; i < 400 && count(g, line) == 0; i++) {
            Thread.sleep(10);
            g.ticks(1);
        }
        // Requiring exactly one match means a duplicated reply also fails.
        assertEquals(1, count(g, line), line);
    }
}
