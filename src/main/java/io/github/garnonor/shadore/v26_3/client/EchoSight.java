/*
 * Keeps client-side highlights for the entities and blocks named in an EchoPayload, each until a
 * tick deadline. Entities are highlighted through the ids they already have. Each block instead
 * gets a glowing BlockDisplay entity with a fresh id, added to the client level and tracked in
 * BLOCKS and MARKERS. A private tick counter drives expiry in onClientTick, and a render state
 * modifier paints the outline on any entity that outlined() accepts. All state belongs to one
 * ClientLevel at a time and is cleared when the level changes or the player logs out.
 */
package io.github.garnonor.shadore.v26_3.client;

import io.github.garnonor.shadore.v26_3.network.EchoPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class EchoSight {
	/**
	 * ARGB form with full alpha of the same RGB value that marker() gives as the glow colour.
	 */
	public static final int OUTLINE = 0xFF3FD6CF;

	/**
	 * Entity id to the tick on which its highlight ends.
	 */
	private static final Map<Integer, Integer> ENTITIES = new HashMap<>();
	/**
	 * Packed block position to its display entity and end tick; MARKERS mirrors the display ids so
	 * outlined() can check them.
	 */
	private static final Map<Long, Marker> BLOCKS = new HashMap<>();
	private static final Set<Integer> MARKERS = new HashSet<>();
	/**
	 * Counts client ticks since load, so deadlines are compared against it, not against level
	 * time.
	 */
	private static int clock;
	/**
	 * Counted down once per marker, so each marker gets a different id.
	 */
	private static int nextId = -1_400_000_000;
	private static ClientLevel level;

	private EchoSight() {
	}

	public static void init(IEventBus modBus) {
		NeoForge.EVENT_BUS.addListener(EchoSight::onClientTick);
		NeoForge.EVENT_BUS.addListener(EchoSight::onLoggingOut);
		modBus.addListener(EchoSight::onRegisterRenderState);
	}

	public static void receive(EchoPayload payload) {
		ClientLevel current = Minecraft.getInstance().level;
		if (current == null)
			return;
		follow(current);
		// Example: clock 100 and ticks 40 give 140; onClientTick drops the entry on the tick where
		// clock reaches 140.
		int until = clock + payload.ticks();
		for (int id : payload.entities())
			ENTITIES.merge(id, until, Math::max);
		BlockPos first = null;
		for (long packed : payload.blocks()) {
			Marker old = BLOCKS.get(packed);
			// A block already marked keeps its display entity and only has its deadline extended.
			if (old != null) {
				BLOCKS.put(packed, new Marker(old.id(), Math.max(old.until(), until)));
				continue;
			}
			BlockPos pos = BlockPos.of(packed);
			BlockState state = current.getBlockState(pos);
			// Air gets no marker and no entry, so a later payload can still mark that position
			// once it holds a block.
			if (state.isAir())
				continue;
			Display.BlockDisplay marker = marker(current, pos, state);
			marker.setId(nextId--);
			current.addEntity(marker);
			MARKERS.add(marker.getId());
			BLOCKS.put(packed, new Marker(marker.getId(), until));
			// Only newly created markers set the chime position, so a payload that only refreshes
			// blocks plays no sound.
			if (first == null)
				first = pos;
		}
		if (first != null && payload.chime()) {
			current.playLocalSound(first.getX() + 0.5, first.getY() + 0.5, first.getZ() + 0.5,
					SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 3f, 0.55f, false);
		}
	}

	private static Display.BlockDisplay marker(ClientLevel level, BlockPos pos, BlockState state) {
		Display.BlockDisplay display = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
		CompoundTag tag = new CompoundTag();
		tag.put("block_state", NbtUtils.writeBlockState(state));
		tag.putInt("glow_color_override", 0x3FD6CF);
		tag.putFloat("width", 1f);
		tag.putFloat("height", 1f);
		// Settings go in through the entity's own load path as a tag; problems are sent to a
		// discarding reporter.
		display.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
		display.setPos(pos.getX(), pos.getY(), pos.getZ());
		return display;
	}

	public static boolean outlined(Entity entity) {
		// Fast path for every rendered entity while nothing is tracked.
		if (ENTITIES.isEmpty() && MARKERS.isEmpty())
			return false;
		int id = entity.getId();
		// The level check stops an id that matches a tracked one from lighting up an entity in a
		// different level.
		return entity.level() == level && (ENTITIES.containsKey(id) || MARKERS.contains(id));
	}

	public static int[] counts() {
		// Element 0 is tracked entities and element 1 is marked blocks.
		return new int[]{ENTITIES.size(), BLOCKS.size()};
	}

	private static void follow(ClientLevel current) {
		if (current != level) {
			// clear() runs while level still holds the old level, so the old markers are removed
			// from the level they were added to.
			clear();
			level = current;
		}
	}

	private static void clear() {
		// Only block markers are entities owned here; tracked entity ids just leave the map.
		if (level != null)
			for (Marker marker : BLOCKS.values())
				level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
		ENTITIES.clear();
		BLOCKS.clear();
		MARKERS.clear();
	}

	private static void onClientTick(ClientTickEvent.Post event) {
		// The clock advances even when nothing is tracked, so later deadlines stay relative to the
		// current tick.
		clock++;
		if (ENTITIES.isEmpty() && BLOCKS.isEmpty())
			return;
		ClientLevel current = Minecraft.getInstance().level;
		if (current != level) {
			clear();
			level = current;
			// After a level switch the fresh level has nothing tracked, so expiry is skipped for
			// this tick.
			return;
		}
		ENTITIES.values().removeIf(until -> until <= clock);
		Iterator<Marker> it = BLOCKS.values().iterator();
		while (it.hasNext()) {
			Marker marker = it.next();
			if (marker.until() <= clock) {
				// The display entity must leave the level and MARKERS together with its map entry,
				// or it would stay visible and outlined.
				level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
				MARKERS.remove(marker.id());
				it.remove();
			}
		}
	}

	private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		clear();
		// With level null, the next receive treats whatever level is current as new.
		level = null;
	}

	private static void onRegisterRenderState(RegisterRenderStateModifiersEvent event) {
		BiConsumer<Entity, EntityRenderState> outline = (entity, state) -> {
			if (outlined(entity))
				state.outlineColor = OUTLINE;
		};
		// Registered against the base EntityRenderer class. States of entities that outlined()
		// rejects are left unchanged.
		event.registerEntityModifier(EntityRenderer.class, outline);
	}

	/**
	 * The display entity's client id and the tick on which it expires.
	 */
	private record Marker(int id, int until) {
	}
}
