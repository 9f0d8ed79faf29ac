// Stand-in for the game's net.minecraft.client.network.play.ClientPlayNetHandler: the client's connection and its player list.
package net.minecraft.client.network.play;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPlayNetHandler {
    private final Map<UUID, NetworkPlayerInfo> players = new LinkedHashMap<>();

    /** getPlayerInfo, or null for a player not in the list */
    public NetworkPlayerInfo func_175102_a(UUID id) {
        return players.get(id);
    }

    public void standinAdd(NetworkPlayerInfo info) {
        players.put(info.standinId(), info);
    }
}
