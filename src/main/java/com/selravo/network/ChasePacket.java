/*
 * Carries every client-bound chase message in one fixed layout. Every field is written and read in
 * the same order, and the type constant tells ClientChase.handle what the fields mean. Factory
 * methods fill a fresh packet for each message, reusing generic fields for hunt data. handle
 * passes the decoded packet to the client-side handler on the game thread.
 */
package com.selravo.network;

import com.selravo.client.ClientChase;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * One packet type for everything a client is told about the chase; the type
 * field decides how the other fields are read.
 */
public class ChasePacket {
    /**
     * Type codes travel as a single byte, so new codes must stay within byte range.
     */
    public static final int START = 0;
    public static final int UPDATE = 1;
    public static final int JUMPSCARE = 2;
    public static final int ENDING = 3;
    public static final int RESTORE = 4;
    public static final int CANCEL = 5;
    public static final int STRANGE = 6;
    public static final int HUNT_START = 7;
    public static final int HUNT_UPDATE = 8;
    public static final int HUNT_END = 9;

    public int type;
    public int session;
    public int distance;
    public float intensity;
    /**
     * Defaults to -1, and volume defaults to 1.0, so packets built only through simple carry these
     * values rather than zero.
     */
    public int jumpscare = -1;
    public int ticks;
    public boolean sound;
    public boolean freeze;
    public boolean climax;
    public boolean loop;
    public boolean heartbeat;
    public float volume = 1.0F;
    public int extra;

    public ChasePacket() {}

    public static ChasePacket simple(int type, int session) {
        ChasePacket p = new ChasePacket();
        p.type = type;
        p.session = session;
        return p;
    }

    /**
     * Hunt data rides in fields named for other messages: stage goes in jumpscare, target in
     * ticks, totalTicks in extra, and the knife flag in freeze.
     */
    public static ChasePacket huntStart(int session, int stage, int target, int totalTicks, boolean knife, float volume) {
        ChasePacket p = simple(HUNT_START, session);
        p.jumpscare = stage;
        p.ticks = target;
        p.extra = totalTicks;
        p.freeze = knife;
        p.volume = volume;
        return p;
    }

    /**
     * The kill count is carried in distance.
     */
    public static ChasePacket huntUpdate(int session, int kills) {
        ChasePacket p = simple(HUNT_UPDATE, session);
        p.distance = kills;
        return p;
    }

    /**
     * The cancelled flag is carried in freeze.
     */
    public static ChasePacket huntEnd(int session, boolean cancelled) {
        ChasePacket p = simple(HUNT_END, session);
        p.freeze = cancelled;
        return p;
    }

    /**
     * Uses session 0 and carries the on flag in climax.
     */
    public static ChasePacket strange(boolean on) {
        ChasePacket p = simple(STRANGE, 0);
        p.climax = on;
        return p;
    }

    public static ChasePacket start(int session, int distance, boolean loop, boolean heartbeat, float volume) {
        ChasePacket p = simple(START, session);
        p.distance = distance;
        p.loop = loop;
        p.heartbeat = heartbeat;
        p.volume = volume;
        return p;
    }

    public static ChasePacket update(int session, int distance, float intensity) {
        ChasePacket p = simple(UPDATE, session);
        p.distance = distance;
        p.intensity = intensity;
        return p;
    }

    public static ChasePacket jumpscare(int session, int typeOrdinal, int ticks, boolean sound, boolean freeze, boolean climax) {
        ChasePacket p = simple(JUMPSCARE, session);
        p.jumpscare = typeOrdinal;
        p.ticks = ticks;
        p.sound = sound;
        p.freeze = freeze;
        p.climax = climax;
        return p;
    }

    /**
     * Writes all thirteen fields whatever the type: one byte, seven four-byte values and five
     * booleans, 34 bytes each time. The order must match decode exactly.
     */
    public static void encode(ChasePacket p, PacketBuffer buf) {
        buf.writeByte(p.type);
        buf.writeInt(p.session);
        buf.writeInt(p.distance);
        buf.writeFloat(p.intensity);
        buf.writeInt(p.jumpscare);
        buf.writeInt(p.ticks);
        buf.writeBoolean(p.sound);
        buf.writeBoolean(p.freeze);
        buf.writeBoolean(p.climax);
        buf.writeBoolean(p.loop);
        buf.writeBoolean(p.heartbeat);
        buf.writeFloat(p.volume);
        buf.writeInt(p.extra);
    }

    /**
     * Reads in encode's order. readByte returns a signed value, which is exact for codes 0 to 9.
     */
    public static ChasePacket decode(PacketBuffer buf) {
        ChasePacket p = new ChasePacket();
        p.type = buf.readByte();
        p.session = buf.readInt();
        p.distance = buf.readInt();
        p.intensity = buf.readFloat();
        p.jumpscare = buf.readInt();
        p.ticks = buf.readInt();
        p.sound = buf.readBoolean();
        p.freeze = buf.readBoolean();
        p.climax = buf.readBoolean();
        p.loop = buf.readBoolean();
        p.heartbeat = buf.readBoolean();
        p.volume = buf.readFloat();
        p.extra = buf.readInt();
        return p;
    }

    /**
     * Queues the work onto the game thread and runs ClientChase.handle only on the client dist, so
     * a server receiving this packet does nothing. The packet is marked handled whether or not
     * that branch runs.
     */
    public static void handle(ChasePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientChase.handle(p)));
        ctx.get().setPacketHandled(true);
    }
}
