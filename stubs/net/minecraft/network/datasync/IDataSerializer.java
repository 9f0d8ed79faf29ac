// Stand-in for the game's net.minecraft.network.datasync.IDataSerializer: the kind of value a DataParameter holds.
package net.minecraft.network.datasync;

/** The stand-in keeps entity data in memory on one side, so a serializer only names the value's kind. */
public interface IDataSerializer<T> {
    /** stand-in internal: the kind's name, e.g. varint */
    String standinName();
}
