// Stand-in for the game's net.minecraft.client.entity.player.ClientPlayerEntity: the client's view of the player, backed by the integrated server's player.
package net.minecraft.client.entity.player;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import standin.Game;

public class ClientPlayerEntity {
    private final ServerPlayerEntity serverPlayer;

    public ClientPlayerEntity(ServerPlayerEntity serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** sendStatusMessage: shown on the action bar, or in chat */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        Game.out((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public ServerPlayerEntity standinServerPlayer() {
        return serverPlayer;
    }
}
