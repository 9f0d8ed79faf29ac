/*
 * Sets up one Forge SimpleChannel that carries both packet types and lets the server push a
 * message to a single player. register() assigns the discriminator ids, so it has to run before
 * any packet is sent or received.
 */
package com.selravo.network;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/** The mod's network channel and its packet registrations. */
public final class ModNetwork {

    private static final String PROTOCOL = "1";

    /**
     * Both sides report the same protocol string and accept a peer only when its string is equal,
     * so changing PROTOCOL makes mismatched client and server refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("selravo", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    public static void register() {
        // Ids follow registration order: ChasePacket gets 0 and MusicFinishedPacket gets 1, so
        // reordering or inserting registrations changes the ids on both sides.
        int id = 0;
        CHANNEL.registerMessage(id++, ChasePacket.class,
                ChasePacket::encode, ChasePacket::decode, ChasePacket::handle);
        CHANNEL.registerMessage(id++, MusicFinishedPacket.class,
                MusicFinishedPacket::encode, MusicFinishedPacket::decode, MusicFinishedPacket::handle);
    }

    public static void sendTo(ServerPlayerEntity player, Object msg) {
        // The PLAYER target delivers msg to this one player's connection only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    private ModNetwork() {}
}
