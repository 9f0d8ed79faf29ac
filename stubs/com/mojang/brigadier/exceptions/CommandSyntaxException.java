// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: only what the mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** an error with no place in the input, e.g. from running a command */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** an error at cursor in the command line input */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    /** the place of the error as the game shows it, e.g. "...vo spawn x<--[HERE]"; null without input */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(cursor, input.length());
        StringBuilder sb = new StringBuilder();
        if (at > 10) {
            sb.append("...");
        }
        sb.append(input, Math.max(0, at - 10), at);
        sb.append(input.substring(at));
        return sb.append("<--[HERE]").toString();
    }
}
