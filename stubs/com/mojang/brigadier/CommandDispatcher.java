// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher: only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs a command line: words are separated by single spaces; a word
 * that names a usable literal child follows it, else each usable argument child tries to parse
 * it, the first path that reaches the end of the line at a node with a command wins. When no
 * path does, the error that got furthest into the line is thrown.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Map<String, Object> args = walk(root, input, 0, source, new LinkedHashMap<>(), failure);
        if (args == null) {
            throw new CommandSyntaxException(failure.message, input, failure.cursor);
        }
        return failure.found.run(new CommandContext<>(source, input, args));
    }

    /** the arguments of a complete parse below node (its command stored in f.found), or null */
    private Map<String, Object> walk(CommandNode<S> node, String input, int cursor, S source,
                                     Map<String, Object> args, Failure f) {
        if (node != root) {
            if (cursor >= input.length()) {
                if (node.getCommand() != null) {
                    f.found = node.getCommand();
                    return args;
                }
                f.offer(cursor, 0, UNKNOWN);
                return null;
            }
            if (input.charAt(cursor) != ' ') {
                f.offer(cursor, 1, "Expected whitespace to end one argument, but found trailing data");
                return null;
            }
            cursor++;
        }
        int end = input.indexOf(' ', cursor);
        String word = input.substring(cursor, end < 0 ? input.length() : end);
        if (word.isEmpty()) {
            f.offer(cursor, 0, UNKNOWN);
            return null;
        }
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.getName().equals(word) && child.canUse(source)) {
                candidates.add(child);
            }
        }
        if (candidates.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.isLiteral() && child.canUse(source)) {
                    candidates.add(child);
                }
            }
        }
        if (candidates.isEmpty()) {
            f.offer(cursor, 0, node == root ? UNKNOWN : INCORRECT);
            return null;
        }
        for (CommandNode<S> child : candidates) {
            StringReader reader = new StringReader(input);
            reader.setCursor(cursor);
            Map<String, Object> next = args;
            if (child.isLiteral()) {
                reader.setCursor(cursor + word.length());
            } else {
                try {
                    Object value = child.getType().parse(reader);
                    next = new LinkedHashMap<>(args);
                    next.put(child.getName(), value);
                } catch (CommandSyntaxException e) {
                    f.offer(e.getCursor() < 0 ? cursor : e.getCursor(), 2, e.getMessage());
                    continue;
                }
            }
            Map<String, Object> done = walk(child, input, reader.getCursor(), source, next, f);
            if (done != null) {
                return done;
            }
        }
        return null;
    }

    private final class Failure {
        int cursor = -1;
        int rank = -1;
        String message = UNKNOWN;
        Command<S> found;

        void offer(int at, int r, String msg) {
            if (at > cursor || at == cursor && r > rank) {
                cursor = at;
                rank = r;
                message = msg;
            }
        }
    }
}
