/*
 * Grows Umbracite crystals outward from its faces on random ticks and shows portal particles on
 * the client. A random tick acts only one time in five and only at or below the configured growth
 * height. It then picks one of the six directions and either starts a stage-0 crystal in air or a
 * full water source, or advances a crystal facing that way by one stage, up to stage 3. Growth
 * goes ahead only if the target's light is within the configured growth limit. The placed state
 * takes that direction as FACING, waterlogging from the replaced fluid, and the CALM phase.
 */
package io.github.garnonor.shadore.v26_1.block;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v26_1.ShadOreConfig;
import io.github.garnonor.shadore.v26_1.content.Phase;
import io.github.garnonor.shadore.v26_1.registry.ModBlocks;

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

public class BuddingUmbraciteBlock extends Block {
    public static final MapCodec<BuddingUmbraciteBlock> CODEC = simpleCodec(BuddingUmbraciteBlock::new);

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Cached once because Direction.values() returns a new array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    public BuddingUmbraciteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Budding Umbracite only grows crystals at or below the configured height. */
    public static boolean canGrowHere(BlockPos pos) {
        // With growthMaxY at 0, a block at Y -5 may grow and one at Y 1 may not.
        return pos.getY() <= ShadOreConfig.growthMaxY();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // This chance check, together with the height check, gates the whole growth step.
        if (random.nextInt(5) != 0 || !canGrowHere(pos)) {
            return;
        }
        Direction direction = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        BlockPos target = pos.relative(direction);
        BlockState there = level.getBlockState(target);
        Block next = null;
        // && binds tighter than ||, so the test is air, or water whose fluid state is full (a
        // source block).
        if (there.isAir() || there.is(Blocks.WATER) && there.getFluidState().isFull()) {
            next = ModBlocks.crystal(0);
        } else if (there.getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() < 3 && there.getValue(UmbraciteCrystalBlock.FACING) == direction) {
            // Only a crystal facing away from this block along the chosen direction is advanced.
            // Stage 3 is the last stage and never grows further.
            next = ModBlocks.crystal(crystal.stage() + 1);
        }
        // Crystals only grow into spots no brighter than the configured limit.
        if (next == null || level.getMaxLocalRawBrightness(target) > ShadOreConfig.growthMaxLight()) {
            return;
        }
        // The replaced state's fluid decides waterlogging, so an advanced crystal keeps its water.
        // PHASE is reset to CALM even when an existing crystal only moves up a stage.
        level.setBlockAndUpdate(target, next.defaultBlockState()
                .setValue(UmbraciteCrystalBlock.FACING, direction)
                .setValue(UmbraciteCrystalBlock.WATERLOGGED, there.getFluidState().getType() == Fluids.WATER)
                .setValue(UmbraciteCrystalBlock.PHASE, Phase.CALM));
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles appear on about one animation tick in six.
        if (random.nextInt(6) != 0) {
            return;
        }
        Direction direction = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        // Each coordinate is pushed 0.55 along the face normal, just outside the face. Axes lying
        // across the face get a random offset of ±0.5. For UP, y is pos.getY() + 1.05, while x and
        // z land anywhere over the top.
        double x = pos.getX() + 0.5 + direction.getStepX() * 0.55 + (direction.getStepX() == 0 ? random.nextDouble() - 0.5 : 0);
        double y = pos.getY() + 0.5 + direction.getStepY() * 0.55 + (direction.getStepY() == 0 ? random.nextDouble() - 0.5 : 0);
        double z = pos.getZ() + 0.5 + direction.getStepZ() * 0.55 + (direction.getStepZ() == 0 ? random.nextDouble() - 0.5 : 0);
        // The particle spawns with zero velocity.
        level.addParticle(ParticleTypes.REVERSE_PORTAL, x, y, z, 0, 0, 0);
    }
}
