/*
 * Checks the umbracite formation decoded from world feature data. It must resolve to the
 * registered feature and the expected config, then place crystals in a roofed stone cave and none
 * in the same cave with its top layer open. The cave() helper builds each cave and also checks
 * every crystal it finds, so each placement also verifies the crystal's phase, its survival and
 * its scheduled tick.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v1_21_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v1_21_1.content.Phase;
import io.github.garnonor.shadore.v1_21_1.registry.ModFeatures;
import io.github.garnonor.shadore.v1_21_1.world.UmbraciteFormationFeature;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** Job 15: the formation as the world feature data decodes it, placed in a dark pocket and refused in the open. */
class FormationTest {
    /**
     * All tests share the host's level, so the two caves sit at separate x positions.
     */
    private final ServerLevel level = Game.host().level;

    /** A stone cave around {@code c}, 9 wide and 7 high inside, roofed or open; the crystals in it after placing. */
    private int cave(ConfiguredFeature<?, ?> feature, BlockPos c, boolean roof) {
        for (int x = -5; x <= 5; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -5; z <= 5; z++) {
                    // This fills an 11x9x11 box. Cells within 4 blocks horizontally and 3
                    // vertically become air, which gives the 9x7x9 interior. Without a roof, the
                    // whole y=4 layer is air too, which opens the cave to the sky.
                    boolean inside = Math.max(Math.abs(x), Math.abs(z)) <= 4 && Math.abs(y) <= 3 || !roof && y == 4;
                    level.setBlock(c.offset(x, y, z), (inside ? Blocks.AIR : Blocks.STONE).defaultBlockState(),
                            Block.UPDATE_ALL);
                }
            }
        }
        // Placement starts at the interior's floor layer, y-3, with a fixed seed of 7 so the
        // result repeats.
        boolean placed = feature.place(level, new ChunkGenerator(), RandomSource.create(7), c.below(3));
        int crystals = 0;
        // Only the 9x7x9 interior is scanned for crystals.
        for (int x = -4; x <= 4; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -4; z <= 4; z++) {
                    BlockPos pos = c.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.getBlock() instanceof UmbraciteCrystalBlock) {
                        assertEquals(Phase.DORMANT, state.getValue(UmbraciteCrystalBlock.PHASE));
                        assertTrue(state.canSurvive(level, pos));
                        assertTrue(level.getBlockTicks().hasScheduledTick(pos, state.getBlock()));
                        crystals++;
                    }
                }
            }
        }
        // The feature's return value must match whether any crystal appeared.
        assertEquals(placed, crystals > 0);
        return crystals;
    }

    @Test
    void dataFormationGrowsDormantCrystalsInADarkPocketOnly() {
        ConfiguredFeature<?, ?> feature = Game.host().features.get(ResourceLocation.fromNamespaceAndPath("shadore", "umbracite_formation"));
        assertSame(ModFeatures.UMBRACITE_FORMATION.get(), feature.feature());
        assertEquals(new UmbraciteFormationFeature.Config(24, 3, 0.1F, 0.2F), feature.config());
        assertTrue(cave(feature, new BlockPos(0, -30, 0), true) > 0);
        // The open cave sits at x 100, clear of the first cave's x -5 to 5 box.
        assertEquals(0, cave(feature, new BlockPos(100, -30, 0), false));
    }
}
