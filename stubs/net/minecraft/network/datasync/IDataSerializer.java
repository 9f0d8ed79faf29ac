// Stand-in for the game's net.minecraft.network.datasync.IDataSerializer: the kind of value a DataParameter holds.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
}
