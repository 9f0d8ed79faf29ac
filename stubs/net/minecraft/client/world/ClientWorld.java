// Stand-in for the game's net.minecraft.client.world.ClientWorld: the client's world (isRemote), seeing the integrated server's world.
package net.minecraft.client.world;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class ClientWorld extends World {
    private final World serverWorld;

    public ClientWorld(World serverWorld) {
        super(serverWorld.func_234923_W_(), true);
        this.serverWorld = serverWorld;
    }

    public World standinServerWorld() {
        return serverWorld;
    }

    /** The entities the client knows of: those of the server's world. */
    @Override
    public List<Entity> standinEntities() {
        return serverWorld.standinEntities();
    }
}
