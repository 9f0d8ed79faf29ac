// Stand-in for brigadier's com.mojang.brigadier.arguments.StringArgumentType: only what the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    /** one word: letters, digits and _ - . + */
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        // An empty word throws here, while brigadier's word() returns an empty string.
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected a word", reader.getString(), start);
        }
        return word;
    }
}
