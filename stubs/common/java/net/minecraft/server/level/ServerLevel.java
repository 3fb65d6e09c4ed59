// Stand-in for Minecraft's ServerLevel: the server's level, which runs its ticks when the host ticks it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.ticks.LevelTicks;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    /** Random ticks per section per tick (the game rule's default is 3). */
    public int randomTickSpeed = 3;

    /** A level of the given server whose random numbers follow {@code seed}. */
    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    /** A level with a server of its own. */
    public ServerLevel(long seed) {
        this(new MinecraftServer(), seed);
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The server's recipes. */
    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    /** 1.21.1: the server's recipes. */
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public boolean ensureCanWrite(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY());
    }

    /** The players in this level. */
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    /**
     * Sends {@code count} particles spread by (dx, dy, dz) to the players (with a count of 0, one particle moving
     * along (dx, dy, dz) at {@code speed}); recorded. Returns the number of players it went to.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        record(String.format(Locale.ROOT, "particles %s x%d at %s spread %s speed %.3f", particle(particle), count,
                at(x, y, z), at(dx, dy, dz), speed));
        return players().size();
    }

    /**
     * One game tick, as the host runs it: the game time advances; the block ticks now due run (each only if its block
     * is still there); fluid ticks now due are dropped (no fluid flow here); the random ticks run; then every block
     * entity's ticker runs.
     */
    public void tick() {
        gameTime++;
        for (LevelTicks.ScheduledTick<Block> due : getBlockTicks().takeDue(gameTime)) {
            BlockState state = getBlockState(due.pos());
            if (state.is(due.type())) state.tick(this, due.pos(), getRandom());
        }
        getFluidTicks().takeDue(gameTime);
        tickRandomly();
        for (BlockEntity blockEntity : blockEntities()) {
            if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock block) {
                tickBlockEntity(block, blockEntity);
            }
        }
    }

    /** In each section holding more than air, {@link #randomTickSpeed} positions picked at random get a random tick. */
    private void tickRandomly() {
        RandomSource random = getRandom();
        for (LevelChunk chunk : loadedChunks()) {
            LevelChunkSection[] sections = chunk.getSections();
            for (int i = 0; i < sections.length; i++) {
                if (sections[i].hasOnlyAir()) continue;
                for (int n = 0; n < randomTickSpeed; n++) {
                    BlockPos pos = new BlockPos(chunk.getX() * 16 + random.nextInt(16),
                            (getMinSectionY() + i) * 16 + random.nextInt(16), chunk.getZ() * 16 + random.nextInt(16));
                    BlockState state = getBlockState(pos);
                    if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }
}
