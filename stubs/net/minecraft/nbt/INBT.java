// Stand-in for the game's net.minecraft.nbt.INBT: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface INBT {
    /** stand-in internal: writes the tag's payload (its type id is written by the container) */
    void standinWrite(DataOutput out) throws IOException;

    /** stand-in internal: the tag's type id, as in the game's files (8 string, 9 list, 10 compound) */
    byte standinTypeId();
}
