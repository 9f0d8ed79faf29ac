// Stand-in for the game's net.minecraft.network.datasync.DataParameter: only what the mod calls.
package net.minecraft.network.datasync;

public class DataParameter<T> {
    private final int id;
    private final IDataSerializer<T> serializer;

    public DataParameter(int id, IDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** stand-in internal: the key's id within its entity class tree */
    public int standinId() {
        return id;
    }

    @Override
    public String toString() {
        return "DataParameter{id=" + id + ", serializer=" + serializer.standinName() + "}";
    }
}
