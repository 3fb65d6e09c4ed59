/*
 * Carries a highlight from server to client: a duration in ticks, entity ids, block positions
 * packed as longs, and a chime flag. The codec writes the fields in a fixed order, and the reader
 * must read them back in that same order. The factory methods build the usual shapes: one entity,
 * one block, or a list of blocks with the chime. register hooks the handler onto the mod bus so
 * the client passes each received payload to EchoSight.receive.
 */
package io.github.garnonor.shadore.v26_2.network;

import io.github.garnonor.shadore.v26_2.client.EchoSight;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: highlight entities and/or blocks for a number of ticks. */
public record EchoPayload(int ticks, int[] entities, long[] blocks, boolean chime) implements CustomPacketPayload {
    public static final Type<EchoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("shadore", "echo"));

    public static final StreamCodec<RegistryFriendlyByteBuf, EchoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // Read order must match: varint ticks, varint array, long array, boolean.
                buf.writeVarInt(p.ticks);
                buf.writeVarIntArray(p.entities);
                buf.writeLongArray(p.blocks);
                buf.writeBoolean(p.chime);
            },
            buf -> new EchoPayload(buf.readVarInt(), buf.readVarIntArray(), buf.readLongArray(), buf.readBoolean())
    );

    public static EchoPayload entity(int ticks, int entityId) {
        return new EchoPayload(ticks, new int[]{entityId}, new long[0], false);
    }

    public static EchoPayload vibration(int ticks, BlockPos pos) {
        // asLong packs the position into one long, which BlockPos.of can unpack on the client.
        return new EchoPayload(ticks, new int[0], new long[]{pos.asLong()}, false);
    }

    /** Several blocks at once, with a chime. */
    public static EchoPayload blocks(int ticks, List<BlockPos> poses) {
        // The packed array keeps the list order; an empty list sends no blocks but still chimes.
        long[] packed = new long[poses.size()];
        for (int i = 0; i < packed.length; i++) {
            packed[i] = poses.get(i).asLong();
        }
        return new EchoPayload(ticks, new int[0], packed, true);
    }

    @Override
    public Type<EchoPayload> type() {
        return TYPE;
    }

    public static void register(IEventBus modBus) {
        // The registrar's version "1" must match on both sides, and playToClient allows this
        // payload only from server to client.
        modBus.addListener(RegisterPayloadHandlersEvent.class,
                event -> event.registrar("1")
                        .playToClient(TYPE, STREAM_CODEC,
                                (EchoPayload payload, IPayloadContext context) -> EchoSight.receive(payload)));
    }
}
