// Stand-in for the game's net.minecraft.command.Commands: only what the mod calls.
package net.minecraft.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class Commands {
    /** literal */
    public static LiteralArgumentBuilder<CommandSource> func_197057_a(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSource, T> func_197056_a(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * stand-in internal (handleCommand): runs a command line (no leading '/') and returns its
     * result; on a syntax error the source gets the error and the place in the line, as the game
     * shows them, and the result is 0.
     */
    public static int standinRun(CommandDispatcher<CommandSource> dispatcher, CommandSource source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.standinSendError(e.getMessage());
            if (e.getContext() != null) {
                source.standinSendError(e.getContext());
            }
            return 0;
        } catch (RuntimeException e) {
            source.standinSendError("An unexpected error occurred trying to execute that command");
            e.printStackTrace();
            return 0;
        }
    }
}
