/*
 * Grows a cluster of crystals underground during world generation. place asks findPocket for an
 * air or water block beside a growth-tagged block at or below MAX_Y, and rejects it unless dark
 * finds it roofed over and out of reach of bright light. It then scatters the given number of
 * tries around that spot. For each free position, support picks the block to grow from and size
 * picks a stage weighted toward the pocket, and the crystal is set dormant with a tick scheduled.
 */
package io.github.garnonor.shadore.v26_1.world;

import io.github.garnonor.shadore.v26_1.ShadOreConfig;
import io.github.garnonor.shadore.v26_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_1.content.Phase;
import io.github.garnonor.shadore.v26_1.registry.ModBlocks;
import io.github.garnonor.shadore.v26_1.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public final class Formation {
    private static final Direction[] DIRECTIONS = Direction.values();

    private Formation() {}

    public static boolean place(WorldGenLevel level, RandomSource random, BlockPos origin,
            int tries, int radius, float clusterChance, float largeChance) {
        BlockPos spot = findPocket(level, origin);
        if (spot == null || !dark(level, spot)) return false;

        int placed = 0;
        for (int i = 0; i < tries; i++) {
            // Offsets span -radius to radius on x and z but only -2 to 2 on y. With radius 3, each
            // horizontal offset takes one of 7 values.
            BlockPos pos = spot.offset(
                    random.nextInt(2 * radius + 1) - radius,
                    random.nextInt(5) - 2,
                    random.nextInt(2 * radius + 1) - radius);
            if (pos.getY() > MAX_Y || !level.ensureCanWrite(pos)) continue;

            BlockState current = level.getBlockState(pos);
            // Only a water source lets the crystal be waterlogged. Flowing water, like any other
            // block that is not air, is skipped.
            boolean waterloggable = current.is(Blocks.WATER) && current.getFluidState().isSource();
            if (!current.isAir() && !waterloggable) continue;

            Direction direction = support(level, pos, random);
            if (direction == null) continue;

            // near falls from 1 at the pocket to 0 at radius + 1 blocks away. With radius 4, a
            // spot 2.5 blocks away gives 1 - 2.5 / 5 = 0.5.
            double near = 1.0 - Math.min(1.0, Math.sqrt(pos.distSqr(spot)) / (radius + 1.0));
            int stage = size(random, near, clusterChance, largeChance);

            Block crystal = ModBlocks.crystal(stage);
            // direction points from the crystal to its support, so taking the opposite makes the
            // crystal face away from the surface it grows on.
            BlockState state = crystal.defaultBlockState()
                    .setValue(UmbraciteCrystalBlock.FACING, direction.getOpposite())
                    .setValue(UmbraciteCrystalBlock.WATERLOGGED, waterloggable)
                    .setValue(UmbraciteCrystalBlock.PHASE, Phase.DORMANT);
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            level.scheduleTick(pos, crystal, 1 + random.nextInt(40));
            placed++;
        }
        // Returns false when no try found a free, supported spot, even if a dark pocket was found.
        return placed > 0;
    }

    // Searches up and down from the origin for an air or water block touching a growth surface.
    private static @Nullable BlockPos findPocket(WorldGenLevel level, BlockPos origin) {
        for (int d = 0; d <= 14; d++) {
            for (int sign : new int[] {1, -1}) {
                // Distance 0 is the origin itself and is checked once. Each later distance is
                // checked above the origin before below it, up to 14 blocks away.
                if (d == 0 && sign < 0) continue;
                BlockPos pos = origin.above(d * sign);
                // The position must stay at or below MAX_Y and more than one block above the world
                // floor, which keeps pos.below() inside the world.
                if (pos.getY() > Formation.MAX_Y || pos.getY() <= level.getMinY() + 1
                        || !level.ensureCanWrite(pos)) continue;
                BlockState state = level.getBlockState(pos);
                if (!state.isAir() && !state.is(Blocks.WATER)) continue;
                if (level.getBlockState(pos.below()).is(ModTags.UMBRACITE_GROWS_ON)
                        || level.getBlockState(pos.above()).is(ModTags.UMBRACITE_GROWS_ON)) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * This is the highest y that a pocket or a crystal may occupy. Both findPocket and place skip
     * positions above it.
     */
    public static final int MAX_Y = 0;

    // True when the spot is covered from the sky and no nearby light source reaches it above the configured limit.
    static boolean dark(WorldGenLevel level, BlockPos spot) {
        // The heightmap gives the height just above the topmost filled block. A spot at or above
        // one less than that counts as open to the sky.
        if (level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, spot.getX(), spot.getZ())
                <= spot.getY() + 1) return false;
        int limit = ShadOreConfig.lightLimit();
        // A source's light, by this check, loses one level per block of distance, so it can exceed
        // the limit only within 15 - limit - 1 blocks. With limit 7, the scan covers a diamond of
        // radius 7.
        int reach = 15 - limit - 1;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                int rest = reach - Math.abs(dx) - Math.abs(dy);
                if (rest < 0) continue;
                for (int dz = -rest; dz <= rest; dz++) {
                    m.setWithOffset(spot, dx, dy, dz);
                    if (m.getY() < level.getMinY()) continue;
                    BlockState state = level.getBlockState(m);
                    int emission = state.getLightEmission(level, m);
                    // Distance here is the sum of the absolute offsets, with no check of the
                    // blocks in between. With limit 7, a block emitting 12 that is 3 blocks away
                    // leaves 9 and fails the spot, while one 5 blocks away leaves 7 and passes.
                    if (emission > limit && emission - (Math.abs(dx) + Math.abs(dy)
                            + Math.abs(dz)) > limit) return false;
                }
            }
        }
        return true;
    }

    // Picks a sturdy growth surface next to the position, preferring floors, then ceilings, then walls.
    private static @Nullable Direction support(WorldGenLevel level, BlockPos pos, RandomSource random) {
        Direction best = null;
        int bestScore = -1;
        for (Direction d : DIRECTIONS) {
            BlockPos neighbour = pos.relative(d);
            BlockState state = level.getBlockState(neighbour);
            if (!state.is(ModTags.UMBRACITE_GROWS_ON)
                    || !state.isFaceSturdy(level, neighbour, d.getOpposite())) continue;
            // The scores overlap: a floor starts at 40, a ceiling at 30 and a wall at 20, each
            // plus 0 to 24. A ceiling or wall can therefore still beat a floor, and a tie keeps
            // the direction that came earlier.
            int weight = d == Direction.DOWN ? 4 : d == Direction.UP ? 3 : 2;
            int score = weight * 10 + random.nextInt(25);
            if (score > bestScore) {
                bestScore = score;
                best = d;
            }
        }
        return best;
    }

    // Chooses the crystal stage; larger stages are more likely close to the pocket centre.
    private static int size(RandomSource random, double near, float clusterChance, float largeChance) {
        double r = random.nextDouble();
        // With clusterChance 0.1, largeChance 0.2 and near 0.5, an r below 0.085 gives stage 3 and
        // an r below 0.27 gives stage 2. Otherwise the stage is 0 one time in three and 1 the rest
        // of the time.
        if (r < clusterChance * (0.35 + near)) return 3;
        if (r < (clusterChance + largeChance) * (0.4 + near)) return 2;
        return random.nextInt(3) == 0 ? 0 : 1;
    }
}
