// Stand-in for Forge's net.minecraftforge.common.util.FakePlayer: a server player with no client and no place in the player list.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class FakePlayer extends ServerPlayerEntity {
    public FakePlayer(ServerWorld world, GameProfile profile) {
        super(ServerLifecycleHooks.getCurrentServer(), world, profile);
    }
}
