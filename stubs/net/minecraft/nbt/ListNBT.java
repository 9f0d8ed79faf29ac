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

    /** adds a tag; every tag of a list has the same type, as in the game */
    @Override
    public void add(int index, INBT tag) {
        if (!tags.isEmpty() && tags.get(0).standinTypeId() != tag.standinTypeId()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.standinTypeId()
                    + " to list of " + tags.get(0).standinTypeId());
        }
        tags.add(index, tag);
    }

    @Override
    public INBT remove(int index) {
        return tags.remove(index);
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
