// Stand-in for NeoForge's PacketDistributor: sends payloads from the server. Each payload is encoded with its
// stream codec into a netty buffer; in a client run it is decoded from that buffer and handed to its client
// handler, as the client's connection would.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Map<ResourceLocation, PayloadRegistrar.Registration<?>> TO_CLIENT = new HashMap<>();
    private static final List<Sent> SENT = new ArrayList<>();
    private static boolean clientConnected;

    private PacketDistributor() {
    }

    /**
     * Host side, after posting the event: takes the payloads registered in it. With {@code clientConnected}
     * (a client run) payloads sent to a player reach their client handlers; on a dedicated server they are
     * only encoded and recorded. Forgets what an earlier connection registered and sent.
     */
    public static void connect(RegisterPayloadHandlersEvent event, boolean clientConnected) {
        TO_CLIENT.clear();
        SENT.clear();
        for (PayloadRegistrar registrar : event.registrars()) {
            for (PayloadRegistrar.Registration<?> registration : registrar.toClient()) {
                ResourceLocation id = registration.type().id();
                if (TO_CLIENT.putIfAbsent(id, registration) != null) {
                    throw new IllegalStateException("Payload " + id + " registered twice");
                }
            }
        }
        PacketDistributor.clientConnected = clientConnected;
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = TO_CLIENT.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to clients");
        }
        send(registration, player, payload);
    }

    private static <T extends CustomPacketPayload> void send(PayloadRegistrar.Registration<T> registration,
                                                             ServerPlayer player, CustomPacketPayload payload) {
        ByteBuf bytes = Unpooled.buffer();
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(bytes);
            registration.codec().encode(buffer, cast(payload));
            SENT.add(new Sent(player, payload, buffer.readableBytes()));
            if (clientConnected) {
                T received = registration.codec().decode(buffer);
                if (buffer.readableBytes() > 0) {
                    throw new IllegalStateException("Payload " + registration.type().id() + " left "
                            + buffer.readableBytes() + " bytes unread");
                }
                registration.handler().handle(received, () -> player);
            }
        } finally {
            bytes.release();
        }
    }

    /** Host side: the payloads sent so far, in order. */
    public static List<Sent> sent() {
        return List.copyOf(SENT);
    }

    /** One payload sent to a player, and the size it was encoded to. */
    public record Sent(ServerPlayer player, CustomPacketPayload payload, int bytes) {
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }
}
