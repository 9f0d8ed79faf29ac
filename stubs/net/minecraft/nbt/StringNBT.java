// Stand-in for the game's net.minecraft.nbt.StringNBT: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringNBT implements INBT {
    private final String value;

    private StringNBT(String value) {
        this.value = value;
    }

    /** valueOf */
    public static StringNBT func_229705_a_(String value) {
        return new StringNBT(value);
    }

    /** stand-in internal: the text */
    public String standinValue() {
        return value;
    }

    @Override
    public void standinWrite(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public byte standinTypeId() {
        return 8;
    }
}
