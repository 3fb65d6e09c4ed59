/*
 * Tracks outlines on the client from server payloads. receive records outlined entity ids with an
 * expiry tick and spawns one client-only block display marker for each new non-air block. The
 * per-tick handler advances a local clock, drops expired entries, discards expired markers and
 * sets or clears the shared glowing flag so the renderer draws the outlines. All state is static
 * and tied to one ClientLevel, and a level change or logout forgets everything.
 */
package io.github.garnonor.shadore.v1_21_1.client;

import io.github.garnonor.shadore.v1_21_1.network.EchoPayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client side of the echo sight outline. Holds which entities and exact blocks
 * are currently being outlined and answers {@link #outlined(Entity)}. Block outlines
 * are drawn with client-only {@link Display.BlockDisplay} entities carrying a
 * glow-color override.
 */
public final class EchoSight {
    /** Umbral blue. */
    public static final int OUTLINE = 0x3FD6CF;

    /**
     * Maps an entity id to the clock tick at which its outline ends.
     */
    private static final Map<Integer, Integer> ENTITIES = new HashMap<>();

    /**
     * Maps a packed block position to its marker; MARKERS repeats the marker ids so outlined can
     * test an entity by id without scanning this map.
     */
    private static final Map<Long, Marker> BLOCKS = new HashMap<>();
    private static final Set<Integer> MARKERS = new HashSet<>();
    /** Entities whose glowing flag this class set. */
    private static final Set<Entity> GLOWING = new HashSet<>();

    /**
     * Counted up by onClientTick; expiry ticks are compared against it, so payload durations count
     * from the moment of arrival.
     */
    private static int clock;
    /**
     * Each new marker takes the current value and then decrements it, so client-spawned markers
     * get distinct ids counting down from a large negative start.
     */
    private static int nextId = -1_400_000_000;
    private static ClientLevel level;

    /**
     * The marker entity's id and the clock tick at which it is discarded.
     */
    private record Marker(int id, int until) {
    }

    private EchoSight() {
    }

    public static void init(IEventBus modBus) {
        NeoForge.EVENT_BUS.addListener(EchoSight::onClientTick);
        NeoForge.EVENT_BUS.addListener(EchoSight::onLoggingOut);
    }

    public static void receive(EchoPayload payload) {
        ClientLevel current = Minecraft.getInstance().level;
        if (current == null) {
            return;
        }
        // Arriving in a different level first drops every outline recorded for the old one.
        follow(current);

        // Example: with the clock at 100 and ticks of 40, until is 140; an entity already due at
        // 160 keeps 160, because merge takes the maximum.
        int until = clock + payload.ticks();
        for (int id : payload.entities()) {
            ENTITIES.merge(id, until, Math::max);
        }

        BlockPos first = null;
        for (long packed : payload.blocks()) {
            Marker old = BLOCKS.get(packed);
            if (old != null) {
                // Re-cast before the previous marker faded: extend, never duplicate.
                BLOCKS.put(packed, new Marker(old.id(), Math.max(old.until(), until)));
                continue;
            }
            // Air gets no marker and no entry, so a later payload for the same position tries
            // again.
            BlockPos pos = BlockPos.of(packed);
            BlockState state = current.getBlockState(pos);
            if (state.isAir()) {
                continue;
            }
            Display.BlockDisplay marker = marker(current, pos, state);
            // The id is assigned before the entity is added, so the level and MARKERS both use the
            // same id.
            marker.setId(nextId--);
            current.addEntity(marker);
            MARKERS.add(marker.getId());
            BLOCKS.put(packed, new Marker(marker.getId(), until));
            // Only newly spawned markers can set the chime position; extended ones skip this
            // through the continue above.
            if (first == null) {
                first = pos;
            }
        }

        // The chime plays at the centre of the first new marker, so a payload that only extends
        // existing markers stays silent.
        if (first != null && payload.chime()) {
            current.playLocalSound(first.getX() + 0.5, first.getY() + 0.5, first.getZ() + 0.5,
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 3.0F, 0.55F, false);
        }
    }

    private static Display.BlockDisplay marker(ClientLevel level, BlockPos pos, BlockState state) {
        Display.BlockDisplay display = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
        CompoundTag tag = new CompoundTag();
        tag.put("block_state", NbtUtils.writeBlockState(state));
        tag.putInt("glow_color_override", OUTLINE);
        // Span exactly the block's own cube.
        tag.putFloat("width", 1.0F);
        tag.putFloat("height", 1.0F);
        // Applies block state, glow colour and size in one step through the display entity's own
        // tag loading.
        display.load(tag);
        display.setPos(pos.getX(), pos.getY(), pos.getZ());
        return display;
    }

    public static boolean outlined(Entity entity) {
        // Quick exit when nothing is outlined, since the tick handler calls this for every
        // rendered entity.
        if (ENTITIES.isEmpty() && MARKERS.isEmpty()) {
            return false;
        }
        int id = entity.getId();
        // Ids are only meaningful in the level where they were recorded, hence the level check.
        return entity.level() == level && (ENTITIES.containsKey(id) || MARKERS.contains(id));
    }

    /** {@code {entities, blocks}} currently outlined. */
    public static int[] counts() {
        return new int[]{ENTITIES.size(), BLOCKS.size()};
    }

    private static void follow(ClientLevel current) {
        if (current != level) {
            clear(); // forgetting also drops markers from the level we left
            level = current;
        }
    }

    /**
     * Removes every live marker and forgets all outlines.
     */
    private static void clear() {
        // When level is null, receive has not yet spawned any marker, so only the collections need
        // resetting.
        if (level != null) {
            for (Marker marker : BLOCKS.values()) {
                level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
            }
        }
        ENTITIES.clear();
        BLOCKS.clear();
        MARKERS.clear();
        GLOWING.clear();
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        // The clock advances even while idle, so expiry ticks stay relative to when a payload
        // arrived.
        clock++;
        // The tick that empties both maps still runs the glow pass below, which clears the flags
        // this class set; only later ticks take this exit.
        if (ENTITIES.isEmpty() && BLOCKS.isEmpty()) {
            return;
        }
        ClientLevel current = Minecraft.getInstance().level;
        // After a level change the old ids are meaningless, so everything is cleared and work
        // resumes next tick.
        if (current != level) {
            clear();
            level = current;
            return;
        }
        // An entry expires on the tick where the clock reaches its until value: 140 is removed
        // when the clock hits 140.
        ENTITIES.values().removeIf(until -> until <= clock);

        var markers = BLOCKS.values().iterator();
        while (markers.hasNext()) {
            Marker marker = markers.next();
            if (marker.until() <= clock) {
                // The marker entity, its id in MARKERS and its BLOCKS entry are removed together,
                // so outlined stops matching it at once.
                level.removeEntity(marker.id(), Entity.RemovalReason.DISCARDED);
                MARKERS.remove(marker.id());
                markers.remove();
            }
        }
        // 1.21.1 has no render-state modifier: the renderer outlines the entities whose synced glowing flag (6) is
        // set. Only the flags set here are cleared, so entities glowing for other reasons keep their glow.
        for (Entity entity : level.entitiesForRendering()) {
            if (outlined(entity)) {
                // An entity already glowing for another reason is neither touched nor recorded, so
                // this class never clears its flag.
                if (!entity.isCurrentlyGlowing()) {
                    entity.setSharedFlag(6, true);
                    GLOWING.add(entity);
                }
            } else if (GLOWING.remove(entity)) {
                entity.setSharedFlag(6, false);
            }
        }
    }

    /**
     * Nothing carries over between sessions; the level reference is also dropped, so the next
     * payload starts fresh.
     */
    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
        level = null;
    }
}
