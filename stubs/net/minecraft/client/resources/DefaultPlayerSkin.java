// Stand-in for the game's net.minecraft.client.resources.DefaultPlayerSkin: the built-in skins.
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.util.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("minecraft", "textures/entity/alex.png");

    /** getDefaultSkinLegacy: the generic skin */
    public static ResourceLocation func_177335_a() {
        return STEVE;
    }

    /** getDefaultSkin(uuid): one of the two, always the same for a uuid */
    public static ResourceLocation func_177334_a(UUID id) {
        return (id.hashCode() & 1) == 1 ? ALEX : STEVE;
    }
}
