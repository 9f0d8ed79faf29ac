// Stand-in for the game's net.minecraft.client.network.play.NetworkPlayerInfo: a player-list entry with its skin.
package net.minecraft.client.network.play;

import java.util.Locale;
import java.util.UUID;
import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final UUID id;
    private final String name;

    public NetworkPlayerInfo(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /** getLocationSkin: the player's own skin, by name (nothing is downloaded here) */
    public ResourceLocation func_178837_g() {
        return new ResourceLocation("minecraft", "skins/" + name.toLowerCase(Locale.ROOT));
    }

    public UUID standinId() {
        return id;
    }
}
