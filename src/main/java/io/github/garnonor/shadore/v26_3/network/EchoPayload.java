/*
 * Carries a reveal from server to client: a duration in ticks, entity ids, block positions packed
 * with BlockPos.asLong, and a chime flag. STREAM_CODEC writes the fields in a fixed order and its
 * reader takes them back in that same order. The three factories build the entity, single-position
 * and block-list forms, and register hooks a client-bound handler that hands each decoded payload
 * to EchoSight.receive.
 */
package io.github.garnonor.shadore.v26_3.network;

import io.github.garnonor.shadore.v26_3.client.EchoSight;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Server-to-client echo: entity ids and packed block positions to reveal for {@code ticks},
 * with an optional chime.
 */
public record EchoPayload(int ticks, int[] entities, long[] blocks, boolean chime) implements CustomPacketPayload {

	/**
	 * Both sides identify the payload by the id shadore:echo.
	 */
	public static final Type<EchoPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath("shadore", "echo"));

	public static final StreamCodec<RegistryFriendlyByteBuf, EchoPayload> STREAM_CODEC = StreamCodec.of(
			(buf, payload) -> {
				// The write order here must match the read order in the decoder lambda; reordering
				// only one side misreads every field.
				buf.writeVarInt(payload.ticks);
				buf.writeVarIntArray(payload.entities);
				buf.writeLongArray(payload.blocks);
				buf.writeBoolean(payload.chime);
			},
			buf -> new EchoPayload(buf.readVarInt(), buf.readVarIntArray(), buf.readLongArray(), buf.readBoolean()));

	/** An echo on a single entity. */
	public static EchoPayload entity(int ticks, int id) {
		return new EchoPayload(ticks, new int[]{id}, new long[0], false);
	}

	public static EchoPayload vibration(int ticks, BlockPos pos) {
		// A single position with no entities and no chime.
		return new EchoPayload(ticks, new int[0], new long[]{pos.asLong()}, false);
	}

	/** Blocks-only echo that plays the chime. */
	public static EchoPayload blocks(int ticks, List<BlockPos> positions) {
		// Positions are packed in list order; an empty list gives an empty array that still plays
		// the chime.
		long[] packed = new long[positions.size()];
		for (int i = 0; i < packed.length; i++) {
			packed[i] = positions.get(i).asLong();
		}
		return new EchoPayload(ticks, new int[0], packed, true);
	}

	@Override
	public Type<EchoPayload> type() {
		return TYPE;
	}

	/** Registers the client-bound handler under protocol version "1". */
	public static void register(IEventBus modBus) {
		modBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
			PayloadRegistrar registrar = event.registrar("1");
			// The handler ignores the context and forwards the payload as is.
			registrar.playToClient(TYPE, STREAM_CODEC, (payload, ctx) -> EchoSight.receive(payload));
		});
	}
}
