// Stand-in for the game's net.minecraft.advancements.PlayerAdvancements: only what the mod calls.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;

import standin.Game;

/** One player's advancement progress; kept by the server's player list so it outlives a respawn. */
public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> progress;

    public PlayerAdvancements(ServerPlayerEntity player) {
        MinecraftServer server = player.func_184102_h();
        this.progress = server == null ? new HashMap<>()
                : server.func_184103_al().standinProgress(player.func_110124_au());
    }

    /** grantCriterion: true when the criterion was newly granted; completing it prints its title. */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        if (!advancement.standinCriteria().contains(criterion)) {
            return false;
        }
        Set<String> done = progress.computeIfAbsent(advancement.standinId(), k -> new HashSet<>());
        if (!done.add(criterion)) {
            return false;
        }
        if (done.containsAll(advancement.standinCriteria())) {
            Game.out("[advancement] " + advancement.standinTitle());
        }
        return true;
    }
}
