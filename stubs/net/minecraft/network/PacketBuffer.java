// Stand-in for the game's net.minecraft.network.PacketBuffer: only what the mod calls, handed on to netty's ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public PacketBuffer writeByte(int value) {
        buf.writeByte(value);
        return this;
    }

    public PacketBuffer writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public PacketBuffer writeFloat(float value) {
        buf.writeFloat(value);
        return this;
    }

    public PacketBuffer writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public byte readByte() {
        return buf.readByte();
    }

    public int readInt() {
        return buf.readInt();
    }

    public float readFloat() {
        return buf.readFloat();
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    /** stand-in internal: the bytes written and not yet read */
    public int readableBytes() {
        return buf.readableBytes();
    }
}
