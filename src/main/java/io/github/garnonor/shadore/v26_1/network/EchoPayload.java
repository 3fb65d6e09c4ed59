/*
 * Carries an echo from server to client: a tick count, entity ids, block positions packed into
 * longs and a chime flag. Each factory method fills one list and leaves the other empty, and only
 * blocks() sets the chime. register() binds the type and codec so each received payload is passed
 * to EchoSight.receive.
 */
package io.github.garnonor.shadore.v26_1.network;

import io.github.garnonor.shadore.v26_1.client.EchoSight;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Server-to-client echo: entity ids and block positions to show on the client for a number of ticks.
 */
public record EchoPayload(int ticks, int[] entities, long[] blocks, boolean chime) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<EchoPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("shadore", "echo"));

    public static final StreamCodec<RegistryFriendlyByteBuf, EchoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                // Wire order is ticks, entities, blocks, chime; the reader below relies on Java
                // evaluating constructor arguments left to right to read them back in that order.
                buf.writeVarInt(payload.ticks);
                buf.writeVarIntArray(payload.entities);
                buf.writeLongArray(payload.blocks);
                buf.writeBoolean(payload.chime);
            },
            buf -> new EchoPayload(buf.readVarInt(), buf.readVarIntArray(), buf.readLongArray(), buf.readBoolean()));

    /** A single entity. */
    public static EchoPayload entity(int ticks, int id) {
        return new EchoPayload(ticks, new int[] {id}, new long[0], false);
    }

    /** A single block position. */
    public static EchoPayload vibration(int ticks, BlockPos pos) {
        // asLong packs x, y and z into one long, which the receiver can turn back into a position
        // with BlockPos.of.
        return new EchoPayload(ticks, new int[0], new long[] {pos.asLong()}, false);
    }

    /** Several block positions at once, sent with a chime. */
    public static EchoPayload blocks(int ticks, List<BlockPos> positions) {
        long[] packed = new long[positions.size()];
        for (int i = 0; i < packed.length; i++) {
            packed[i] = positions.get(i).asLong();
        }
        return new EchoPayload(ticks, new int[0], packed, true);
    }

    @Override
    public CustomPacketPayload.Type<EchoPayload> type() {
        return TYPE;
    }

    public static void register(IEventBus modBus) {
        // Registered for server-to-client play under protocol version "1"; the handler passes the
        // payload straight to EchoSight.
        modBus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("1").playToClient(TYPE, STREAM_CODEC,
                (payload, context) -> EchoSight.receive(payload)));
    }
}
