// Stand-in game's console words: `!word args…` lines are dispatched to actions registered here by each owner.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public final class Console {
    private static final Map<String, Consumer<String[]>> WORDS = new TreeMap<>();

    /** args[0] is the word without '!', args[1..] its arguments. A later registration replaces an earlier one. */
    public static synchronized void register(String word, Consumer<String[]> action) {
        WORDS.put(word.startsWith("!") ? word.substring(1) : word, action);
    }

    /** Runs a `!word …` line; false when the word is unknown. */
    static boolean dispatch(String line) {
        String[] args = line.substring(1).trim().split("\\s+");
        Consumer<String[]> action;
        synchronized (Console.class) {
            action = WORDS.get(args[0]);
        }
        if (action == null) {
            return false;
        }
        action.accept(args);
        return true;
    }

    static synchronized List<String> words() {
        return new ArrayList<>(WORDS.keySet());
    }
}
