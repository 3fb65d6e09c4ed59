// Stand-in for Minecraft's Level: a world in memory: blocks, block entities, entities, light, ticks, records.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTicks;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

/**
 * A world held in memory: chunks of block states, block entities, entities with positions, light levels a caller sets,
 * scheduled ticks, and a record of the sounds, particles and events in it. No lighting engine and no physics: a run or
 * a test plays the host and ticks it.
 */
public abstract class Level implements LevelAccessor {
    public static final int DEFAULT_MIN_Y = -64;
    public static final int DEFAULT_HEIGHT = 384;

    private final boolean clientSide;
    private final int minY;
    private final int height;
    private final RandomSource random;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, Integer> brightness = new HashMap<>();
    private int defaultBrightness;
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final LevelTicks<Fluid> fluidTicks = new LevelTicks<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<String> recorded = new ArrayList<>();
    protected long gameTime;
    private long dayTime;
    private float rainLevel;
    private float thunderLevel;

    /** A level of the default build height (y -64 to 319) whose random numbers follow {@code seed}. */
    protected Level(boolean clientSide, long seed) {
        this(clientSide, seed, DEFAULT_MIN_Y, DEFAULT_HEIGHT);
    }

    protected Level(boolean clientSide, long seed, int minY, int height) {
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
        this.minY = minY;
        this.height = height;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    // ---- build height and chunks -----------------------------------------------------------

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public int getMaxY() {
        return minY + height - 1;
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32;
    }

    /** The chunk at chunk coordinates, or null when nothing was ever set in it. */
    public @Nullable LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return chunks.get(chunkKey(chunkX, chunkZ));
    }

    /** The chunks of the level, those something was set in. */
    public List<LevelChunk> loadedChunks() {
        return List.copyOf(chunks.values());
    }

    /** The chunk at chunk coordinates, made (all air) if it is not there yet. */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(chunkKey(chunkX, chunkZ), k -> new LevelChunk(this, chunkX, chunkZ));
    }

    // ---- blocks ---------------------------------------------------------------------------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    /**
     * Sets a state. The old state learns it was replaced (see BlockStateBase#replacedBy); the old block's entity
     * goes when the block changes; an {@link EntityBlock} gets its entity; the new state's onPlace runs; unless {@link Block#UPDATE_KNOWN_SHAPE} is given, the six neighbours update their
     * shape to the change. Returns false when nothing changed or the position is outside the build height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockPos at = pos.immutable();
        BlockState old = getChunk(at.getX() >> 4, at.getZ() >> 4).setBlockState(at, state);
        if (old == state) return false;
        boolean sameBlock = old.getBlock() == state.getBlock();
        old.replacedBy(this, at, state);

        BlockEntity blockEntity = blockEntities.get(at);
        if (blockEntity != null && (!sameBlock || !(state.getBlock() instanceof EntityBlock))) {
            blockEntity.setRemoved();
            blockEntities.remove(at);
            blockEntity = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (blockEntity == null) {
                BlockEntity created = entityBlock.newBlockEntity(at, state);
                if (created != null) setBlockEntity(created);
            } else {
                blockEntity.setBlockState(state);
            }
        }
        state.onPlace(this, at, old, false);
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = at.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.shapeUpdated(this, neighbourPos, direction.getOpposite(), at, state);
                if (updated != neighbour) setBlock(neighbourPos, updated, flags);
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Clears the block: water stays where the block held water, air otherwise. */
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        BlockState left = getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState()
                : Blocks.WATER.defaultBlockState();
        return setBlock(pos, left, Block.UPDATE_ALL);
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts a block entity in the level at its position, replacing any there. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    /** The access {@code capability} offers at {@code pos} from {@code context} (a side), or null. */
    public <T, C> @Nullable T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = getChunkNow(x >> 4, z >> 4);
        if (chunk != null) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            for (int y = getMaxY(); y >= getMinY(); y--) {
                if (type.isOpaque().test(chunk.getBlockState(pos.set(x, y, z)))) return y + 1;
            }
        }
        return getMinY();
    }

    // ---- light ----------------------------------------------------------------------------

    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return brightness.getOrDefault(pos, defaultBrightness);
    }

    /** The brightness at {@code pos} with the sky's light darkened by {@code skyDarken}. */
    public int getMaxLocalRawBrightness(BlockPos pos, int skyDarken) {
        return Math.max(0, getMaxLocalRawBrightness(pos) - skyDarken);
    }

    /** How far the sky's light is darkened (0 at bright day, 11 at midnight), from time, rain and thunder. */
    public int getSkyDarken() {
        double sun = Math.max(0, Math.min(1, 0.5 + 2 * Math.cos(getTimeOfDay(1) * Math.PI * 2)));
        return (int) ((1 - sun * (1 - rainLevel * 5 / 16.0) * (1 - thunderLevel * 5 / 16.0)) * 11);
    }

    /** The part of the day gone, 0 (noon) to 1. */
    public float getTimeOfDay(float partialTick) {
        return (float) Math.floorMod(dayTime, 24000L) / 24000;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    /** Sets the brightness (0..15) a caller wants at one position. */
    public void setBrightness(BlockPos pos, int level) {
        brightness.put(pos.immutable(), Math.max(0, Math.min(15, level)));
    }

    /** Sets the brightness (0..15) of every position not set on its own; 0 to start with. */
    public void setDefaultBrightness(int level) {
        this.defaultBrightness = Math.max(0, Math.min(15, level));
    }

    // ---- scheduled ticks ------------------------------------------------------------------

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(block, pos, gameTime + delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        fluidTicks.schedule(fluid, pos, gameTime + delay);
    }

    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    public LevelTicks<Fluid> getFluidTicks() {
        return fluidTicks;
    }

    // ---- entities -------------------------------------------------------------------------

    /** Adds an entity to the level; false when it is already there. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** The entity with {@code id} that is still in the level, or null. */
    public @Nullable Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && !entity.isRemoved()) return entity;
        }
        return null;
    }

    /** The entities still in the level (removed ones are dropped). */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (filter.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    /**
     * The nearest player within {@code maxDistance} (any distance when negative), spectators left out; with
     * {@code skipCreative} creative players are left out as well.
     */
    public @Nullable Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean skipCreative) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player && !player.isSpectator() && !(skipCreative && player.isCreative())) {
                double d = player.distanceToSqr(x, y, z);
                if (d <= best) {
                    best = d;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    // ---- recorded sounds, particles and events --------------------------------------------

    /** What the level played, showed and signalled, one line each, oldest first. */
    public List<String> recorded() {
        return Collections.unmodifiableList(recorded);
    }

    public void clearRecorded() {
        recorded.clear();
    }

    protected void record(String line) {
        recorded.add(line);
    }

    protected static String at(double x, double y, double z) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
    }

    protected static String at(BlockPos pos) {
        return "(" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ")";
    }

    protected static String particle(ParticleOptions particle) {
        return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()));
    }

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        record(String.format(Locale.ROOT, "sound %s %s at %s volume %.2f pitch %.2f", sound.location(),
                source.getName(), at(pos), volume, pitch));
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        record(String.format(Locale.ROOT, "sound %s %s at %s volume %.2f pitch %.2f", sound.location(),
                source.getName(), at(x, y, z), volume, pitch));
    }

    /** A sound heard only by this side's player. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        record(String.format(Locale.ROOT, "local sound %s %s at %s volume %.2f pitch %.2f", sound.location(),
                source.getName(), at(x, y, z), volume, pitch));
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch,
                distanceDelay);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        record(String.format(Locale.ROOT, "particle %s at %s motion %s", particle(particle), at(x, y, z),
                at(dx, dy, dz)));
    }

    /** A numbered world event (e.g. 2014, a block breaking with its state id as data). */
    public void levelEvent(int type, BlockPos pos, int data) {
        record("level event " + type + " at " + at(pos) + " data " + data);
    }

    public void gameEvent(@Nullable Entity cause, Holder<GameEvent> event, BlockPos pos) {
        record("game event " + BuiltInRegistries.GAME_EVENT.getKey(event.value()) + " at " + at(pos)
                + (cause == null ? "" : " by " + cause));
    }

    /** Tells comparators around {@code pos} that the block's output signal changed. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        record("output signal changed at " + at(pos) + " by " + block);
    }
}
