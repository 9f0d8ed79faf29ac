// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType: only what the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** reads the value at the reader's cursor, leaving the cursor after it */
    T parse(StringReader reader) throws CommandSyntaxException;
}
