// Stand-in for the game's net.minecraft.network.datasync.DataSerializers: only what the mod calls.
package net.minecraft.network.datasync;

import java.util.Optional;
import java.util.UUID;

public final class DataSerializers {
    /** an int */
    public static final IDataSerializer<Integer> field_187192_b = new IDataSerializer<Integer>() { };
    /** an optional UUID */
    public static final IDataSerializer<Optional<UUID>> field_187203_m = new IDataSerializer<Optional<UUID>>() { };
}
