/*
 * Grows crystals on random ticks. With a one-in-five chance, and only at or below the configured
 * height, it picks a random face. There it starts a stage-0 crystal, or it advances a crystal
 * facing that way by one stage, up to stage 3. The target spot must also be no brighter than the
 * configured growth light. On the client, animateTick now and then spawns reverse-portal particles
 * just outside a random face.
 */
package io.github.garnonor.shadore.v26_2.block;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.content.Phase;
import io.github.garnonor.shadore.v26_2.registry.ModBlocks;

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

/** The budding block grows crystals on its faces over time. */
public class BuddingUmbraciteBlock extends Block {

    public static final MapCodec<BuddingUmbraciteBlock> CODEC = simpleCodec(BuddingUmbraciteBlock::new);

    /**
     * Cached once, because values() returns a new array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    public BuddingUmbraciteBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /** Growth happens only at or below the configured height. */
    public static boolean canGrowHere(BlockPos pos) {
        return pos.getY() <= ShadOreConfig.growthMaxY();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(5) != 0 || !canGrowHere(pos)) return;
        Direction dir = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        BlockPos target = pos.relative(dir);
        BlockState there = level.getBlockState(target);
        Block next = null;
        // A new crystal starts in air or a water source; an existing crystal
        // facing this way grows one stage.
        if (there.isAir() || there.is(Blocks.WATER) && there.getFluidState().isFull()) {
            next = ModBlocks.crystal(0);
        } else if (there.getBlock() instanceof UmbraciteCrystalBlock crystal
                && crystal.stage() < 3 && there.getValue(UmbraciteCrystalBlock.FACING) == dir) {
            next = ModBlocks.crystal(crystal.stage() + 1);
        }
        // Light is checked at the target spot, not at this block. Nothing is placed when neither
        // growth case matched.
        if (next == null || level.getMaxLocalRawBrightness(target) > ShadOreConfig.growthMaxLight()) return;
        // Waterlogged follows the fluid in the target spot, and every new or grown crystal starts
        // as CALM.
        BlockState fresh = next.defaultBlockState()
                .setValue(UmbraciteCrystalBlock.FACING, dir)
                .setValue(UmbraciteCrystalBlock.WATERLOGGED,
                        there.getFluidState().getType() == Fluids.WATER)
                .setValue(UmbraciteCrystalBlock.PHASE, Phase.CALM);
        level.setBlockAndUpdate(target, fresh);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (random.nextInt(6) != 0) return;
        Direction d = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        // Moving 0.55 along the face normal puts the particle just outside that face, and it
        // spreads ±0.5 across the other two axes. For UP, y is pos.y + 1.05.
        double x = pos.getX() + 0.5 + d.getStepX() * 0.55
                + (d.getStepX() == 0 ? random.nextDouble() - 0.5 : 0);
        double y = pos.getY() + 0.5 + d.getStepY() * 0.55
                + (d.getStepY() == 0 ? random.nextDouble() - 0.5 : 0);
        double z = pos.getZ() + 0.5 + d.getStepZ() * 0.55
                + (d.getStepZ() == 0 ? random.nextDouble() - 0.5 : 0);
        level.addParticle(ParticleTypes.REVERSE_PORTAL, x, y, z, 0, 0, 0);
    }
}
