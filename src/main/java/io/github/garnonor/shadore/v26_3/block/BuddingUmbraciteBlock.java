package io.github.garnonor.shadore.v26_3.block;

import io.github.garnonor.shadore.v26_3.ShadOreConfig;
import io.github.garnonor.shadore.v26_3.content.Phase;
import io.github.garnonor.shadore.v26_3.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * Budding Umbracite: now and then grows a fresh crystal on one of its faces, or grows a crystal already there one stage
 * further. Growth only happens at or below {@link ShadOreConfig#growthMaxY()} and into a spot whose light stays at or
 * below {@link ShadOreConfig#growthMaxLight()}.
 */
public class BuddingUmbraciteBlock extends Block {
    /**
     * Cached, since values() copies the array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    public BuddingUmbraciteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether a budding Umbracite at {@code pos} is allowed to grow crystals — at or below the height limit. */
    public static boolean canGrowHere(BlockPos pos) {
        // The limit is read from the config on each call, so a changed value applies on the next
        // random tick.
        return pos.getY() <= ShadOreConfig.growthMaxY();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Grows on about one random tick in five.
        if (random.nextInt(5) != 0 || !canGrowHere(pos)) return;

        // Any of the six faces, up and down included.
        Direction direction = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        BlockPos target = pos.relative(direction);
        BlockState there = level.getBlockState(target);

        // next stays null unless the spot is empty or holds a crystal below stage 3 facing away
        // from this block, i.e. sitting on this face.
        Block next = null;
        // && binds tighter than ||: the spot is air, or water whose fluid state is full. Partial
        // flowing water is skipped.
        if (there.isAir() || there.is(Blocks.WATER) && there.getFluidState().isFull()) {
            // An empty spot on the face — sprout a new crystal there.
            next = ModBlocks.crystal(0);
        } else if (there.getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() < 3
                && there.getValue(UmbraciteCrystalBlock.FACING) == direction) {
            // The same spot, one growth stage up.
            next = ModBlocks.crystal(crystal.stage() + 1);
        }

        // Only grows into spots that are dark enough.
        if (next != null && level.getMaxLocalRawBrightness(target) <= ShadOreConfig.growthMaxLight()) {
            // The light is checked at the target spot, not at the budding block. A crystal
            // sprouted into water is waterlogged, and a growing crystal keeps its own waterlogging
            // because its fluid state is read.
            level.setBlockAndUpdate(target, next.defaultBlockState()
                    .setValue(UmbraciteCrystalBlock.FACING, direction)
                    .setValue(UmbraciteCrystalBlock.WATERLOGGED, there.getFluidState().getType() == Fluids.WATER)
                    .setValue(UmbraciteCrystalBlock.PHASE, Phase.CALM)); // grown crystals start calm
        }
    }

    /** Now and then shows a {@link ParticleTypes#REVERSE_PORTAL} particle just off a random face. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one animate tick in six shows a particle.
        if (random.nextInt(6) != 0) return;
        Direction d = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        // 0.55 puts the particle just past the chosen face. The two axes along the face get up to
        // ±0.5 of jitter, and the axis through it gets none.
        double x = pos.getX() + 0.5 + d.getStepX() * 0.55 + (d.getStepX() == 0 ? random.nextDouble() - 0.5 : 0);
        double y = pos.getY() + 0.5 + d.getStepY() * 0.55 + (d.getStepY() == 0 ? random.nextDouble() - 0.5 : 0);
        double z = pos.getZ() + 0.5 + d.getStepZ() * 0.55 + (d.getStepZ() == 0 ? random.nextDouble() - 0.5 : 0);
        level.addParticle(ParticleTypes.REVERSE_PORTAL, x, y, z, 0, 0, 0);
    }
}
