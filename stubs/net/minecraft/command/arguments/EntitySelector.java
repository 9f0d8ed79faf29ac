// Stand-in for the game's net.minecraft.command.arguments.EntitySelector: a parsed player name, @s or @p.
package net.minecraft.command.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.vector.Vector3d;

public class EntitySelector {
    private final String token;

    /** stand-in internal: token is "@s", "@p" or a player's name */
    public EntitySelector(String token) {
        this.token = token;
    }

    /** stand-in internal (selectOnePlayer): the player the token names, as seen from source */
    public ServerPlayerEntity standinSelectPlayer(CommandSource source) throws CommandSyntaxException {
        if (token.equals("@s")) {
            return source.func_197035_h();
        }
        MinecraftServer server = source.func_197028_i();
        ServerPlayerEntity found = null;
        if (server != null) {
            Vector3d at = source.standinPos();
            double best = Double.MAX_VALUE;
            for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
                if (token.equals("@p")) {
                    double d = p.func_70092_e(at.field_72450_a, at.field_72448_b, at.field_72449_c);
                    if (p.func_70089_S() && d < best) {
                        best = d;
                        found = p;
                    }
                } else if (p.func_200200_C_().getString().equalsIgnoreCase(token)) {
                    found = p;
                    break;
                }
            }
        }
        if (found == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }
}
