/*
 * Carries one int session number from client to server: decode reads back the single int that
 * encode writes, and handle passes it to HorrorEventManager on the server's main thread.
 */
package com.selravo.network;

import com.selravo.event.HorrorEventManager;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** client -> server: end of the chase track. */
public class MusicFinishedPacket {

    public final int session;

    public MusicFinishedPacket(int session) {
        this.session = session;
    }

    public static void encode(MusicFinishedPacket p, PacketBuffer b) {
        b.writeInt(p.session);
    }

    public static MusicFinishedPacket decode(PacketBuffer b) {
        return new MusicFinishedPacket(b.readInt());
    }

    public static void handle(MusicFinishedPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The sender is read here, on the network thread; if it is null, the queued work does
        // nothing.
        ServerPlayerEntity sender = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            if (sender != null) {
                HorrorEventManager.onMusicFinished(sender, p.session);
            }
        });
        // The packet is marked handled at once, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
