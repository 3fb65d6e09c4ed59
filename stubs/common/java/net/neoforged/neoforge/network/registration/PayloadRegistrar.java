// Stand-in for NeoForge's PayloadRegistrar: registers a mod's payloads, their stream codecs and handlers under
// one protocol version.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    private final List<Registration<?>> toClient = new ArrayList<>();

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** A payload the server sends to clients, handled there by {@code handler}. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        toClient.add(new Registration<>(type, codec, handler));
        return this;
    }

    public String version() {
        return version;
    }

    /** Host side: the server-to-client payloads registered here. */
    public List<Registration<?>> toClient() {
        return List.copyOf(toClient);
    }

    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
    }
}
