/*
 * Shows client-side highlights sent in echo payloads. Listed entity ids get an expiry tick. Each
 * listed block gets a locally spawned block display entity that copies the block's state and
 * glows. A tick counter drives expiry, and onClientTick drops expired entries and discards their
 * display entities. A render-state modifier paints the outline colour onto any entity that
 * outlined accepts. All state belongs to one ClientLevel, and a change of level or a logout clears
 * it.
 */
package io.github.garnonor.shadore.v26_1.client;

import io.github.garnonor.shadore.v26_1.network.EchoPayload;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class EchoSight {

    /**
     * Opaque ARGB form of the same RGB that marker writes as the display's glow colour.
     */
    public static final int OUTLINE = 0xFF3FD6CF;
    /**
     * Highlighted entity id mapped to the clock tick at which its highlight ends.
     */
    private static final Map<Integer, Integer> ENTITIES = new HashMap<>();
    /**
     * Packed BlockPos mapped to its spawned display entity and expiry tick; one marker per
     * position.
     */
    private static final Map<Long, Marker> BLOCKS = new HashMap<>();
    /**
     * Ids of spawned display entities, kept apart from BLOCKS so outlined can test an id without
     * scanning markers.
     */
    private static final Set<Integer> MARKERS = new HashSet<>();
    /**
     * Counts client ticks and is never reset by clear, so expiry ticks stay comparable across
     * levels.
     */
    private static int clock;
    // Client-side marker entities get ids counted down from a large negative start
    private static int nextId = -1400000000;
    /**
     * Level whose entities the stored ids refer to; null before the first payload and after
     * logout.
     */
    private static ClientLevel level;

    private EchoSight() {}

    public static void init(IEventBus modBus) {
        NeoForge.EVENT_BUS.addListener(EchoSight::onClientTick);
        NeoForge.EVENT_BUS.addListener(EchoSight::onLoggingOut);
        modBus.addListener(EchoSight::onRegisterRenderState);
    }

    public static void receive(EchoPayload payload) {
        ClientLevel current = Minecraft.getInstance().level;
        if (current == null) {
            return;
        }
        // Ids stored for an earlier level must not mix with this one, so a level change wipes them
        // first.
        follow(current);
        // With clock at 100 and ticks 40, until is 140, and the entry is dropped on the tick where
        // clock reaches 140.
        int until = clock + payload.ticks();
        for (int id : payload.entities()) {
            // A repeated id keeps the later expiry, so a new payload can extend a highlight but
            // never shorten it.
            ENTITIES.merge(id, until, Math::max);
        }
        BlockPos first = null;
        for (long packed : payload.blocks()) {
            Marker old = BLOCKS.get(packed);
            if (old != null) {
                // An already marked block keeps its display entity and only has its expiry raised,
                // so no second entity is spawned.
                BLOCKS.put(packed, new Marker(old.id(), Math.max(old.until(), until)));
            } else {
                BlockPos pos = BlockPos.of(packed);
                BlockState state = current.getBlockState(pos);
                // Air gets no marker and no entry, so a later payload can still mark the position
                // once a block is there.
                if (state.isAir()) {
                    continue;
                }
                Display.BlockDisplay marker = marker(current, pos, state);
                // Each marker takes the next lower id, and the id is set before addEntity so the
                // level indexes the entity under it.
                marker.setId(nextId--);
                current.addEntity(marker);
                MARKERS.add(marker.getId());
                BLOCKS.put(packed, new Marker(marker.getId(), until));
                if (first == null) {
                    first = pos;
                }
            }
        }
        // The sound plays only when this payload spawned at least one new marker. It is centred on
        // the first such block.
        if (first != null && payload.chime()) {
            current.playLocalSound(
                    first.getX() + 0.5, first.getY() + 0.5, first.getZ() + 0.5,
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 3.0F, 0.55F, false);
        }
    }

    /**
     * Block state, glow colour and size go in through the entity's own tag loading rather than
     * setters. setPos runs after load, placing the 1×1 display at the block's minimum corner.
     */
    private static Display.BlockDisplay marker(ClientLevel level, BlockPos pos, BlockState state) {
        Display.BlockDisplay display = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
        CompoundTag tag = new CompoundTag();
        tag.put("block_state", NbtUtils.writeBlockState(state));
        tag.putInt("glow_color_override", 0x3FD6CF);
        tag.putFloat("width", 1.0F);
        tag.putFloat("height", 1.0F);
        display.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        display.setPos(pos.getX(), pos.getY(), pos.getZ());
        return display;
    }

    /**
     * Runs for every rendered entity, so the empty check skips the id lookups when nothing is
     * highlighted.
     */
    public static boolean outlined(Entity entity) {
        if (ENTITIES.isEmpty() && MARKERS.isEmpty()) {
            return false;
        }
        int id = entity.getId();
        // Entity ids only mean something within one level, so an entity from another level never
        // matches.
        return entity.level() == level && (ENTITIES.containsKey(id) || MARKERS.contains(id));
    }

    /**
     * Returns two values: first the count of highlighted entities, then the count of marked
     * blocks.
     */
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
        // Marker entities are discarded from the old level before their ids are forgotten. On the
        // first call level is null and there is nothing to discard.
        if (level != null) {
            for (Marker marker : BLOCKS.values()) {
                level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
            }
        }
        ENTITIES.clear();
        BLOCKS.clear();
        MARKERS.clear();
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        // The clock advances even when nothing is tracked, so expiry ticks computed in receive
        // stay valid.
        clock++;
        if (ENTITIES.isEmpty() && BLOCKS.isEmpty()) {
            return;
        }
        ClientLevel current = Minecraft.getInstance().level;
        // A level change seen here clears and adopts the new level, skipping expiry for this tick.
        if (current != level) {
            clear();
            level = current;
            return;
        }
        ENTITIES.values().removeIf(until -> until <= clock);
        Iterator<Marker> it = BLOCKS.values().iterator();
        while (it.hasNext()) {
            Marker marker = it.next();
            if (marker.until() <= clock) {
                // Each expired marker is discarded from the level, dropped from MARKERS and
                // removed through the iterator, so the map is never modified mid-loop.
                level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
                MARKERS.remove(marker.id());
                it.remove();
            }
        }
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
        // Clearing level as well means the next receive, in whatever level, starts from empty
        // state.
        level = null;
    }

    private static void onRegisterRenderState(RegisterRenderStateModifiersEvent event) {
        BiConsumer<Entity, EntityRenderState> outline = (entity, state) -> {
            if (outlined(entity)) {
                state.outlineColor = OUTLINE;
            }
        };
        // Registered against the base EntityRenderer class, so the outline check is not tied to
        // one entity type.
        event.registerEntityModifier(EntityRenderer.class, outline);
    }

    /**
     * id is the spawned display entity's id; until is the clock tick at which it is discarded.
     */
    private record Marker(int id, int until) {}
}
