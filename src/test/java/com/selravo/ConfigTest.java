/*
 * Checks that starting and stopping the Game writes config/selravo-common.toml with exactly the
 * values of every ConfigValue handle on HorrorConfig, including the commented initialDistance
 * entry, and that edits made to the file take effect on the next start. settingDefaults flattens
 * the handles and leaves flattens the loaded TOML, each into a sorted list of strings. The two
 * lists are then compared as multisets of values, ignoring keys and nesting.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.selravo.config.HorrorConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** J54: config/selravo-common.toml, written on the first start and read by the mod. */
class ConfigTest {

    /** Every setting the mod defines, by its public static handles. */
    private static List<String> settingDefaults() throws IllegalAccessException {
        List<String> values = new ArrayList<>();
        for (Field f : HorrorConfig.class.getFields()) {
            // Non-static public fields yield null, which matches no ConfigValue and is dropped.
            // Arrays of handles are unpacked so that each element counts as a setting of its own.
            Object v = Modifier.isStatic(f.getModifiers()) ? f.get(null) : null;
            Object[] all = v instanceof Object[] ? (Object[]) v : new Object[] {v};
            for (Object o : all) {
                if (o instanceof ForgeConfigSpec.ConfigValue) {
                    values.add(String.valueOf(((ForgeConfigSpec.ConfigValue<?>) o).get()));
                }
            }
        }
        // Sorting makes the comparison independent of order, since the reflection field order and
        // the TOML entry order need not agree.
        Collections.sort(values);
        return values;
    }

    /**
     * Depth-first walk that adds every non-table value as a string and descends into each nested
     * Config, so section names themselves never appear in the list.
     */
    private static void leaves(Config c, List<String> into) {
        for (Config.Entry e : c.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Config) {
                leaves((Config) v, into);
            } else {
                into.add(String.valueOf(v));
            }
        }
    }

    @Test
    void j54WrittenWithEverySettingCommentAndDefaultThenReadByTheMod(@TempDir Path dir) throws Exception {
        Game g = Game.start(dir, true, false);
        g.stop();
        Path file = dir.resolve("config/selravo-common.toml");
        List<String> inFile = new ArrayList<>();
        try (CommentedFileConfig cfg = CommentedFileConfig.of(file)) {
            cfg.load();
            leaves(cfg, inFile);
        }
        Collections.sort(inFile);
        // Both lists hold values only, so this checks how many settings there are and what their
        // defaults are, not what their keys are called.
        assertEquals(settingDefaults(), inFile);
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(text.contains("\t#Distance shown at the start (HE IS AWAY FROM YOU: N BLOCKS).\n"
                + "\t#Range: 20.0 ~ 2000.0\n\tinitialDistance = 200.0\n"));

        // [^\\[]* cannot cross into the next section's header, so replaceFirst changes only the
        // sound switch under [jumpscares.sudden]. $1 puts the matched prefix back.
        text = text.replace("initialDistance = 200.0", "initialDistance = 500.0")
                .replaceFirst("(\\[jumpscares\\.sudden\\][^\\[]*sound = )true", "$1false");
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        g = Game.start(dir, true, false);
        String out;
        try {
            // The jumpscare shows whether the edited sound switch was read, and the chase start
            // shows whether the distance text now uses 500 instead of 200.
            out = String.join("\n", runAndPrint(g, "!key esc", "!join", "!wait 5",
                    "/selravo jumpscare sudden", "!wait 1", "!frame", "!wait 20", "/selravo chase start", "!wait 1", "!frame"));
        } finally {
            g.stop();
        }
        assertTrue(out.contains("blit selravo:textures/gui/jumpscare_null.png"));
        assertFalse(out.contains("selravo:jumpscare_scream"));
        assertTrue(out.contains("text \"HE IS AWAY FROM YOU: 500 BLOCKS\""));
    }

    private static List<String> runAndPrint(Game g, String... lines) {
        // mark is the output size before the commands run, so only the lines they add are
        // returned.
        int mark = g.output().size();
        g.run(lines);
        List<String> out = g.output();
        return out.subList(mark, out.size());
    }
}
