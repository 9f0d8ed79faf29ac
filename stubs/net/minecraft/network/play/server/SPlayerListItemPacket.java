// Stand-in for the game's net.minecraft.network.play.server.SPlayerListItemPacket: only what the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;

/** Adds players to, or removes them from, a client's player list. */
public class SPlayerListItemPacket implements IPacket<Object> {
    private final Action action;
    private final ServerPlayerEntity[] players;

    public SPlayerListItemPacket(Action action, ServerPlayerEntity... players) {
        this.action = action;
        this.players = players;
    }

    /** e.g. "[playerlist] +Steve", one line for all the packet's players */
    @Override
    public String standinLine() {
        StringBuilder sb = new StringBuilder("[playerlist]");
        for (ServerPlayerEntity p : players) {
            sb.append(' ').append(action == Action.ADD_PLAYER ? '+' : '-').append(p.func_200200_C_().getString());
        }
        return sb.toString();
    }

    public enum Action {
        ADD_PLAYER, REMOVE_PLAYER
    }
}
