// Stand-in for Forge's net.minecraftforge.common.util.FakePlayerFactory: one fake player per profile while a server runs.
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class FakePlayerFactory {
    private static final Map<GameProfile, FakePlayer> PLAYERS = new HashMap<>();
    private static MinecraftServer server;

    public static FakePlayer get(ServerWorld world, GameProfile profile) {
        // Here cached players are dropped when the server changes, while Forge drops a world's
        // fake players when it unloads.
        if (server != ServerLifecycleHooks.getCurrentServer()) {
            PLAYERS.clear();
            server = ServerLifecycleHooks.getCurrentServer();
        }
        return PLAYERS.computeIfAbsent(profile, p -> new FakePlayer(world, p));
    }
}
