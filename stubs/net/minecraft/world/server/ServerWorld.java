// Stand-in for the game's net.minecraft.world.server.ServerWorld: only what the mod calls.
package net.minecraft.world.server;

import java.io.File;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World {
    private final DimensionSavedDataManager savedData;

    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension) {
        super(dimension, false);
        // Uses <world>/<dimension path>/data here, while the game keeps overworld data in
        // <world>/data itself.
        this.savedData = new DimensionSavedDataManager(
                new File(new File(server.standinWorldDir(), dimension.func_240901_a_().func_110623_a()), "data"));
    }

    /** getEntityByUuid */
    public Entity func_217461_a(UUID id) {
        return standinEntity(id);
    }

    /** getSavedData */
    public DimensionSavedDataManager func_217481_x() {
        return savedData;
    }
}
