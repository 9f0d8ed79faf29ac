// Stand-in for the game's net.minecraft.network.IPacket: what a connection sends.
package net.minecraft.network;

/** T is the kind of handler that takes the packet on the other side. */
public interface IPacket<T> {
    /** stand-in internal: the line the connection prints for the packet, or null for none */
    default String standinLine() {
        return null;
    }
}
