// Stand-in for the game's net.minecraft.util.Util: only what the mod calls.
package net.minecraft.util;

import java.util.UUID;

public final class Util {
    /** the all-zero sender id for messages that come from no one */
    public static final UUID field_240973_b_ = new UUID(0L, 0L);
}
