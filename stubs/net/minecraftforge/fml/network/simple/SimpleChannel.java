// Stand-in for Forge's net.minecraftforge.fml.network.simple.SimpleChannel: messages encoded to bytes, decoded and handled on the other side.
package net.minecraftforge.fml.network.simple;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    private static final class Message<MSG> {
        final int index;
        final Class<MSG> type;
        final BiConsumer<MSG, PacketBuffer> encoder;
        final Function<PacketBuffer, MSG> decoder;
        final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;

        Message(int index, Class<MSG> type, BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.index = index;
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }

        void encode(Object msg, ByteBuf buf) {
            buf.writeByte(index);
            encoder.accept(type.cast(msg), new PacketBuffer(buf));
        }

        void receive(ByteBuf buf, NetworkEvent.Context ctx) {
            MSG msg = decoder.apply(new PacketBuffer(buf));
            handler.accept(msg, () -> ctx);
        }
    }

    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, PacketBuffer> encoder,
                                      Function<PacketBuffer, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<MSG> m = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, m);
        byType.put(messageType, m);
    }

    /** Server to client. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        ByteBuf buf = encode(message);
        int size = buf.readableBytes() - 1;
        standin.Game.sendToClient(target.standinPlayer(), () -> describe(message, size), () -> receive(buf, null));
    }

    /** Client to server: the sender is the client's player. */
    public <MSG> void sendToServer(MSG message) {
        ByteBuf buf = encode(message);
        ServerPlayerEntity sender = standin.Game.player();
        standin.Game.sendToServer(() -> receive(buf, sender));
    }

    private ByteBuf encode(Object message) {
        ByteBuf buf = Unpooled.buffer();
        byType.get(message.getClass()).encode(message, buf);
        return buf;
    }

    private void receive(ByteBuf buf, ServerPlayerEntity sender) {
        // An index with no registered message throws here, where Forge logs the bad discriminator
        // and drops the message.
        byIndex.get((int) buf.readUnsignedByte()).receive(buf, new NetworkEvent.Context(sender));
    }

    /** "ChasePacket (34 bytes) type=1 session=2 ..." from the message's public fields. */
    private static String describe(Object message, int size) {
        StringBuilder sb = new StringBuilder(message.getClass().getSimpleName()).append(" (").append(size).append(" bytes)");
        for (Field f : message.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                try {
                    sb.append(' ').append(f.getName()).append('=').append(f.get(message));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }
}
