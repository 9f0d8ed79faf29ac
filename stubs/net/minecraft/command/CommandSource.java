// Stand-in for the game's net.minecraft.command.CommandSource: only what the mod calls.
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/** Who runs a command: here always a player, with his op level. */
public class CommandSource {
    private final ServerPlayerEntity player;
    private final int permissionLevel;

    /** stand-in internal: the player runs the command with the given op level */
    public CommandSource(ServerPlayerEntity player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissionLevel */
    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    /** asPlayer */
    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** getServer */
    public MinecraftServer func_197028_i() {
        return player == null ? null : player.func_184102_h();
    }

    /** sendFeedback: the text goes to the player as a chat line */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        if (player != null) {
            player.func_145747_a(message, Util.field_240973_b_);
        }
    }

    /** stand-in internal (sendErrorMessage): the text goes to the player in red */
    public void standinSendError(String message) {
        if (player != null) {
            player.func_145747_a(new StringTextComponent(message).func_240699_a_(TextFormatting.RED), Util.field_240973_b_);
        }
    }

    /** stand-in internal: where the command runs from (the player's position), for @p */
    public Vector3d standinPos() {
        return player == null ? new Vector3d(0, 0, 0) : player.func_213303_ch();
    }
}
