/*
 * Server-to-client packet that carries a duration in ticks, entity ids, packed block positions and
 * a chime flag, and hands each one received to EchoSight.receive. The three factories build the
 * shapes in use: one entity, one vibration position, or a list of block positions with chime set.
 * register must be attached to the mod event bus, where it adds the handler under payload protocol
 * version "1".
 */
package io.github.garnonor.shadore.v1_21_1.network;

import io.github.garnonor.shadore.v1_21_1.client.EchoSight;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Entities and block positions for the client to mark for a number of ticks. */
public record EchoPayload(int ticks, int[] entities, long[] blocks, boolean chime) implements CustomPacketPayload {
    public static final Type<EchoPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("shadore", "echo"));

    /**
     * The wire order is ticks, entity ids, block longs, chime; the decoder reads in the same
     * order, so both lambdas must change together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EchoPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            buf.writeVarInt(p.ticks);
            buf.writeVarIntArray(p.entities);
            buf.writeLongArray(p.blocks);
            buf.writeBoolean(p.chime);
        },
        buf -> new EchoPayload(buf.readVarInt(), buf.readVarIntArray(), buf.readLongArray(), buf.readBoolean()));

    public static EchoPayload entity(int ticks, int id) {
        return new EchoPayload(ticks, new int[] {id}, new long[0], false);
    }

    public static EchoPayload vibration(int ticks, BlockPos pos) {
        // BlockPos.asLong packs x, y and z into one long, so each position takes a single array
        // entry.
        return new EchoPayload(ticks, new int[0], new long[] {pos.asLong()}, false);
    }

    public static EchoPayload blocks(int ticks, List<BlockPos> positions) {
        long[] packed = new long[positions.size()];
        for (int i = 0; i < packed.length; i++) {
            packed[i] = positions.get(i).asLong();
        }
        // Only the block-list form sets chime; the entity and vibration forms always send false.
        return new EchoPayload(ticks, new int[0], packed, true);
    }

    @Override
    public Type<EchoPayload> type() {
        return TYPE;
    }

    public static void register(IEventBus modBus) {
        modBus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("1")
            .playToClient(TYPE, STREAM_CODEC, (EchoPayload payload, IPayloadContext context) -> EchoSight.receive(payload)));
    }
}
