// Stand-in for the game's net.minecraft.network.datasync.DataParameter: a key into an entity's EntityDataManager.
package net.minecraft.network.datasync;

public class DataParameter<T> {
}
