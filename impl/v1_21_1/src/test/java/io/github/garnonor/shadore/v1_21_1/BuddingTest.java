/*
 * Places three budding blocks, one low and dark, one low with light 1 on every neighbour and one
 * at y 1, then raises the random tick speed so growth happens within a bounded number of level
 * ticks. The grown helper scores the crystals around each, and only the dark one may reach the
 * full score.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v1_21_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v1_21_1.registry.ModBlocks;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Job 7: budding umbracite grows crystals on the level's own random ticks, within the height and light limits. */
class BuddingTest {

    /** The crystals around {@code budding}, each checked to sit on it; their stages summed, plus one per crystal. */
    private static int grown(ServerLevel level, BlockPos budding) {
        int sum = 0;
        for (Direction direction : Direction.values()) {
            BlockState state = level.getBlockState(budding.relative(direction));
            if (state.getBlock() instanceof UmbraciteCrystalBlock crystal) {
                assertEquals(direction, state.getValue(UmbraciteCrystalBlock.FACING));
                // Stage 3 counts as 4, so six full clusters, one per face, make the 24 the test
                // waits for.
                sum += crystal.stage() + 1;
            }
        }
        return sum;
    }

    @Test
    void buddingGrowsCrystalsUpToClustersOnlyLowAndDark() {
        ServerLevel level = Game.host().level;
        BlockPos dark = new BlockPos(0, -40, 0);
        BlockPos lit = new BlockPos(100, -40, 0);
        BlockPos high = new BlockPos(200, 1, 0);
        for (BlockPos pos : new BlockPos[] {dark, lit, high}) {
            level.setBlock(pos, ModBlocks.BUDDING_UMBRACITE.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        for (Direction direction : Direction.values()) level.setBrightness(lit.relative(direction), 1);
        level.randomTickSpeed = 4096;

        // Stops at 24 or after 3000 ticks; the assertion after it fails if growth never finished.
        for (int i = 0; i < 3000 && grown(level, dark) < 24; i++) level.tick();
        assertEquals(24, grown(level, dark));
        // Light 1 on every face, or a height of y 1, is enough to keep these two bare.
        assertEquals(0, grown(level, lit));
        assertEquals(0, grown(level, high));
    }
}
