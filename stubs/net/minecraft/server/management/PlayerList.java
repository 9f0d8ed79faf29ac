// Stand-in for the game's net.minecraft.server.management.PlayerList: only what the mod calls.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

public class PlayerList {
    private final List<ServerPlayerEntity> players = new ArrayList<>();
    private final Map<UUID, Map<ResourceLocation, Set<String>>> progress = new HashMap<>();

    /** getPlayerByUUID */
    public ServerPlayerEntity func_177451_a(UUID id) {
        for (ServerPlayerEntity p : players) {
            if (p.func_110124_au().equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** getPlayers: the live list. */
    public List<ServerPlayerEntity> func_181057_v() {
        return players;
    }

    public void standinAdd(ServerPlayerEntity player) {
        players.add(player);
    }

    public void standinRemove(ServerPlayerEntity player) {
        players.remove(player);
    }

    /** A player's advancement progress (criteria granted per advancement), kept by UUID. */
    public Map<ResourceLocation, Set<String>> standinProgress(UUID id) {
        return progress.computeIfAbsent(id, k -> new HashMap<>());
    }
}
