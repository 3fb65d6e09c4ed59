package io.github.garnonor.shadore.v26_2.client;

import io.github.garnonor.shadore.v26_2.network.EchoPayload;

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

/**
 * The client side of echo-sight: marked entities get an outline color on their render
 * state, and marked blocks get temporary glowing block-display entities added to the
 * client level.
 *
 * Every marker carries its own deadline; a repeated block keeps its marker and has its
 * deadline extended. Everything is cleared when the level changes or on logout.
 */
public final class EchoSight {
	public static final int OUTLINE = 0xff3fd6cf; // drawn at full alpha

	private record Marker(int id, int until) {}

	private static final Map<Integer, Integer> ENTITIES = new HashMap<>();
	private static final Map<Long, Marker> BLOCKS = new HashMap<>();
	private static final Set<Integer> MARKERS = new HashSet<>();
	private static int clock;
	/**
	 * Each block marker takes the next lower id. The large negative start keeps these client-made
	 * ids apart from the non-negative ids vanilla assigns to real entities.
	 */
	private static int nextId = -1_400_000_000;
	private static ClientLevel level;

	private EchoSight() {}

	public static void init(IEventBus modBus) {
		NeoForge.EVENT_BUS.addListener(EchoSight::onClientTick);
		NeoForge.EVENT_BUS.addListener(EchoSight::onLoggingOut);
		modBus.addListener(EchoSight::onRegisterRenderState);
	}

	public static void receive(EchoPayload payload) {
		ClientLevel current = Minecraft.getInstance().level;
		if (current == null) return;
		// Switch levels before adding markers, so markers left in an old level are removed first.
		follow(current);
		// For example, clock 200 and ticks 60 give until 260, and the marker expires on the tick
		// the clock reaches 260.
		int until = clock + payload.ticks();
		// A shorter echo never cuts short an entity mark that is already running.
		for (int id : payload.entities()) ENTITIES.merge(id, until, Math::max);
		BlockPos first = null; // new markers only - repeats stay silent
		for (long packed : payload.blocks()) {
			Marker old = BLOCKS.get(packed);
			if (old != null) {
				// A repeated block keeps its display entity and id; only the deadline can grow.
				BLOCKS.put(packed, new Marker(old.id(), Math.max(old.until(), until)));
				continue;
			}
			BlockPos pos = BlockPos.of(packed);
			BlockState state = current.getBlockState(pos);
			// Air gets no marker and no entry, so a later echo can still mark the block once it is
			// filled.
			if (state.isAir()) continue;
			Display.BlockDisplay marker = marker(current, pos, state);
			marker.setId(nextId--);
			current.addEntity(marker);
			MARKERS.add(marker.getId());
			BLOCKS.put(packed, new Marker(marker.getId(), until));
			if (first == null) first = pos;
		}
		if (first != null && payload.chime())
			current.playLocalSound(first.getX() + 0.5, first.getY() + 0.5, first.getZ() + 0.5, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 3.0f, 0.55f, false);
	}

	private static Display.BlockDisplay marker(ClientLevel level, BlockPos pos, BlockState state) {
		Display.BlockDisplay display = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
		CompoundTag tag = new CompoundTag();
		tag.put("block_state", NbtUtils.writeBlockState(state));
		tag.putInt("glow_color_override", 0x3fd6cf);
		tag.putFloat("width", 1.0f);
		tag.putFloat("height", 1.0f);
		display.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
		// A block display draws from its origin, so the block's minimum corner lines it up with
		// the real block.
		display.setPos(pos.getX(), pos.getY(), pos.getZ());
		return display;
	}

	/** Whether the entity is a marked entity or a block marker in the tracked level. */
	public static boolean outlined(Entity entity) {
		// Called for every entity as its render state is built, so return early when nothing is
		// marked.
		if (ENTITIES.isEmpty() && MARKERS.isEmpty()) return false;
		int id = entity.getId();
		// Ids are only meaningful in the level they were recorded in.
		return entity.level() == level && (ENTITIES.containsKey(id) || MARKERS.contains(id));
	}

	/** Number of marked entities and marked blocks. */
	public static int[] counts() {
		return new int[] {ENTITIES.size(), BLOCKS.size()};
	}

	private static void follow(ClientLevel current) {
		if (current != level) {
			clear();
			level = current;
		}
	}

	private static void clear() {
		// Remove the display entities from the tracked level before the maps forget their ids.
		if (level != null) for (Marker marker : BLOCKS.values()) level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
		ENTITIES.clear();
		BLOCKS.clear();
		MARKERS.clear();
	}

	private static void onClientTick(ClientTickEvent.Post event) {
		clock++;
		// The clock always advances. When nothing is marked, a level change is noticed by follow
		// on the next receive instead.
		if (ENTITIES.isEmpty() && BLOCKS.isEmpty()) return;
		ClientLevel current = Minecraft.getInstance().level;
		if (current != level) { // level changed: drop everything marked in the old one
			clear();
			level = current;
			return;
		}
		// Deadlines are inclusive: a mark lasts while the clock is below its until value.
		ENTITIES.values().removeIf(until -> until <= clock);
		Iterator<Marker> it = BLOCKS.values().iterator();
		while (it.hasNext()) {
			Marker marker = it.next();
			if (marker.until() <= clock) {
				level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
				MARKERS.remove(marker.id());
				it.remove();
			}
		}
	}

	private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		clear();
		// With level null, the next received payload or tick treats any level as new.
		level = null;
	}

	// The outline color is set on the render state while it is built for each entity.
	private static void onRegisterRenderState(RegisterRenderStateModifiersEvent event) {
		BiConsumer<Entity, EntityRenderState> outline = (entity, state) -> {
			if (outlined(entity)) state.outlineColor = OUTLINE;
		};
		// Registering on the base renderer class applies the outline to every entity type.
		event.registerEntityModifier(EntityRenderer.class, outline);
	}
}
