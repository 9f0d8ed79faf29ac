// Stand-in for the game's net.minecraft.command.arguments.EntityArgument: only what the mod calls.
package net.minecraft.command.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;

/** One player, given by name, @s (the one running the command) or @p (the nearest player). */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    /** player */
    public static EntityArgument func_197096_c() {
        return new EntityArgument();
    }

    /** getPlayer */
    public static ServerPlayerEntity func_197089_d(CommandContext<CommandSource> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).standinSelectPlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.readUnquotedString();
            // Only @s and @p are read here, with no bracketed options, while Minecraft's parser
            // also knows @a, @e and @r.
            if (kind.equals("s") || kind.equals("p")) {
                return new EntitySelector("@" + kind);
            }
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '@" + kind + "'", reader.getString(), start);
        }
        // Minecraft also accepts a UUID here.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw new CommandSyntaxException("Invalid name or UUID", reader.getString(), start);
        }
        return new EntitySelector(name);
    }
}
