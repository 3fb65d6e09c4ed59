/*
 * Grows crystals outward from a budding block on random ticks and draws ambient particles on the
 * client. Each successful tick picks one of the six neighbours. Empty air or full water there gets
 * a stage-zero crystal, and a crystal already pointing away in that direction moves up one stage,
 * up to stage three. Growth also needs the block's Y at or below the configured limit and the
 * target's light no brighter than the configured maximum. New crystals start in the CALM phase and
 * keep any still water they grew into.
 */
package io.github.garnonor.shadore.v1_21_1.block;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.content.Phase;
import io.github.garnonor.shadore.v1_21_1.registry.ModBlocks;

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

/** Grows Umbracite crystals in the dark, one stage at a time (budding-amethyst style). */
public class BuddingUmbraciteBlock extends Block {

    public static final MapCodec<BuddingUmbraciteBlock> CODEC = simpleCodec(BuddingUmbraciteBlock::new);
    /**
     * Cached once because Direction.values() builds a new array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    public BuddingUmbraciteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /** Growth only happens at or below {@code growthMaxY}. */
    public static boolean canGrowHere(BlockPos pos) {
        return pos.getY() <= ShadOreConfig.growthMaxY();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Only one random tick in five goes ahead, and none above the configured height.
        if (random.nextInt(5) != 0 || !canGrowHere(pos)) {
            return;
        }
        Direction direction = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        BlockPos target = pos.relative(direction);
        BlockState there = level.getBlockState(target);
        Block next = null;
        // Water qualifies only at fluid amount 8, so shallower flowing water blocks growth.
        if (there.isAir() || (there.is(Blocks.WATER) && there.getFluidState().getAmount() == 8)) {
            next = ModBlocks.crystal(0);
        } else if (there.getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() < 3 && there.getValue(UmbraciteCrystalBlock.FACING) == direction) {
            next = ModBlocks.crystal(crystal.stage() + 1);
        }
        // Light is read at the target cell, not at the budding block itself.
        if (next == null || level.getMaxLocalRawBrightness(target) > ShadOreConfig.growthMaxLight()) {
            return;
        }
        // WATERLOGGED is set only for still water; a waterlogged crystal being upgraded still
        // reports water as its fluid, so its water is kept.
        level.setBlockAndUpdate(target, next.defaultBlockState()
                .setValue(UmbraciteCrystalBlock.FACING, direction)
                .setValue(UmbraciteCrystalBlock.WATERLOGGED, there.getFluidState().getType() == Fluids.WATER)
                .setValue(UmbraciteCrystalBlock.PHASE, Phase.CALM));
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.nextInt(6) != 0) {
            return;
        }
        Direction d = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        // Each particle sits 0.55 blocks out along the chosen face, just outside the surface, and
        // is spread by up to half a block along the other two axes; e.g. for UP, y is 1.05 above
        // the block's base and x and z fall anywhere across the top.
        double x = pos.getX() + 0.5 + d.getStepX() * 0.55 + (d.getStepX() == 0 ? random.nextDouble() - 0.5 : 0);
        double y = pos.getY() + 0.5 + d.getStepY() * 0.55 + (d.getStepY() == 0 ? random.nextDouble() - 0.5 : 0);
        double z = pos.getZ() + 0.5 + d.getStepZ() * 0.55 + (d.getStepZ() == 0 ? random.nextDouble() - 0.5 : 0);
        level.addParticle(ParticleTypes.REVERSE_PORTAL, x, y, z, 0, 0, 0);
    }
}
