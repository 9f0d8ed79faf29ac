// Stand-in for the game's net.minecraft.nbt.ListNBT: only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> tags = new ArrayList<>();

    @Override
    public INBT get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public void add(int index, INBT tag) {
        // Any tag type is accepted, whereas the game's list refuses a mismatched element type.
        tags.add(index, tag);
    }

    @Override
    public void standinWrite(DataOutput out) throws IOException {
        out.writeByte(tags.isEmpty() ? 0 : tags.get(0).standinTypeId());
        out.writeInt(tags.size());
        for (INBT t : tags) {
            t.standinWrite(out);
        }
    }

    @Override
    public byte standinTypeId() {
        return 9;
    }
}
