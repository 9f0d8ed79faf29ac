// Stand-in for the game's net.minecraft.network.play.ServerPlayNetHandler: the player's connection, only what the mod calls.
package net.minecraft.network.play;

import java.util.Locale;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import standin.Game;

public class ServerPlayNetHandler {
    private final ServerPlayerEntity player;

    public ServerPlayNetHandler(ServerPlayerEntity player) {
        this.player = player;
    }

    /** setPlayerLocation: teleports the player. */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        this.player.func_70012_b(x, y, z, yaw, pitch);
        this.player.field_70759_as = yaw;
        Game.out(String.format(Locale.ROOT, "[teleport] %.1f %.1f %.1f", x, y, z));
    }

    /** sendPacket: the packet's line is printed, as the player's client would show it. */
    public void func_147359_a(IPacket<?> packet) {
        String line = packet.standinLine();
        if (line != null) {
            Game.out(line);
        }
    }
}
