/*
 * Grows umbracite crystal clusters during world generation, only at or below MAX_Y. place asks
 * findPocket for the nearest open air or water block beside ground in the growth tag, looking up
 * and down from the origin, and gives up unless dark reports that spot unlit. It then scatters
 * tries random positions around the pocket. Each empty position with a sturdy growable neighbour
 * gets a crystal facing away from that neighbour, with a larger stage likelier near the centre.
 * Each crystal is set dormant and given its first tick 1 to 40 ticks later.
 */
package io.github.garnonor.shadore.v1_21_1.world;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v1_21_1.content.Phase;
import io.github.garnonor.shadore.v1_21_1.registry.ModBlocks;
import io.github.garnonor.shadore.v1_21_1.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Pocket formations of umbracite crystals.
 */
public final class Formation {
    private Formation() {}

    /**
     * Cached once, so support does not copy the enum array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    /** Nothing grows above this Y. */
    public static final int MAX_Y = 0;

    /**
     * Finds a dark pocket near {@code origin} and grows a cluster in it.
     *
     * @return whether anything was placed
     */
    public static boolean place(
            WorldGenLevel level,
            RandomSource random,
            BlockPos origin,
            int tries,
            int radius,
            float clusterChance,
            float largeChance
    ) {
        BlockPos spot = findPocket(level, origin);
        if (spot == null) return false;
        // Only the pocket itself is tested for darkness; the scattered positions below are not
        // tested again.
        if (!dark(level, spot)) return false;

        int placed = 0;
        for (int attempt = 0; attempt < tries; attempt++) {
            // Horizontal offsets span -radius to radius, vertical only -2 to 2; with radius 3,
            // nextInt(7) - 3 gives -3 to 3.
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dy = random.nextInt(5) - 2;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            BlockPos pos = spot.offset(dx, dy, dz);
            // Skipped attempts still use up a try, so fewer than tries crystals may be placed, and
            // place returns false if none land.
            if (pos.getY() > MAX_Y || !level.ensureCanWrite(pos)) continue;

            BlockState here = level.getBlockState(pos);
            // Only air or a water source block is replaced; flowing water and solid blocks are
            // left alone.
            boolean water = here.is(Blocks.WATER) && here.getFluidState().isSource();
            if (!here.isAir() && !water) continue;

            Direction attach = support(level, pos, random);
            if (attach == null) continue;

            // near falls from 1 at the pocket to 0 at radius + 1 blocks away; with radius 4 and a
            // distance of 2.5, it is 1 - 2.5 / 5 = 0.5.
            double near = 1.0 - Math.min(1.0, Math.sqrt(pos.distSqr(spot)) / (radius + 1.0));
            int stage = size(random, near, clusterChance, largeChance);
            Block crystal = ModBlocks.crystal(stage);
            BlockState state = crystal.defaultBlockState()
                    .setValue(UmbraciteCrystalBlock.FACING, attach.getOpposite())
                    .setValue(UmbraciteCrystalBlock.WATERLOGGED, water)
                    .setValue(UmbraciteCrystalBlock.PHASE, Phase.DORMANT);
            // UPDATE_CLIENTS alone sends the change without neighbour updates.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            // Spreads the first ticks of crystals placed together over 1 to 40 ticks.
            level.scheduleTick(pos, crystal, 1 + random.nextInt(40));
            placed++;
        }
        return placed > 0;
    }

    /**
     * Nearest air or water spot within 14 blocks vertically that has growable
     * ground below or above it.
     */
    @Nullable
    private static BlockPos findPocket(WorldGenLevel level, BlockPos origin) {
        // Distance 0 tests the origin once; after that each step tests above before below, so the
        // nearest hit wins and a tie goes upward.
        for (int distance = 0; distance <= 14; distance++) {
            for (int dir : new int[]{1, -1}) {
                if (distance == 0 && dir < 0) continue;
                BlockPos pos = origin.above(distance * dir);
                if (pos.getY() > MAX_Y) continue;
                // Skips the lowest two layers of the world, which keeps pos.below() inside the
                // build height.
                if (pos.getY() <= level.getMinBuildHeight() + 1) continue;
                if (!level.ensureCanWrite(pos)) continue;
                BlockState here = level.getBlockState(pos);
                // Any water passes here, flowing or source, unlike the stricter source-only test
                // in place.
                if (!here.isAir() && !here.is(Blocks.WATER)) continue;
                if (level.getBlockState(pos.below()).is(ModTags.UMBRACITE_GROWS_ON)
                        || level.getBlockState(pos.above()).is(ModTags.UMBRACITE_GROWS_ON)) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * Whether the spot lies below the surface and no nearby block's light
     * reaches it above the configured limit.
     */
    static boolean dark(WorldGenLevel level, BlockPos spot) {
        // spots at or above the world surface count as lit
        if (level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, spot.getX(), spot.getZ()) <= spot.getY() + 1) {
            return false;
        }

        int limit = ShadOreConfig.lightLimit();
        // reach is the farthest distance at which a light could still exceed the limit; with limit
        // 7 it is 15 - 7 - 1 = 7 blocks.
        int reach = 15 - limit - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                // Limits the scan to a diamond of Manhattan radius reach around the spot.
                int remaining = reach - Math.abs(dx) - Math.abs(dy);
                if (remaining < 0) continue;
                for (int dz = -remaining; dz <= remaining; dz++) {
                    pos.setWithOffset(spot, dx, dy, dz);
                    if (pos.getY() < level.getMinBuildHeight()) continue;
                    int emission = level.getBlockState(pos).getLightEmission(level, pos);
                    if (emission <= limit) continue;
                    // Light is taken to drop by one per block of Manhattan distance, ignoring
                    // anything in between; with limit 7, an emission of 14 at distance 5 leaves 9
                    // > 7, so the spot counts as lit.
                    if (emission - (Math.abs(dx) + Math.abs(dy) + Math.abs(dz)) > limit) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    private static Direction support(WorldGenLevel level, BlockPos pos, RandomSource random) {
        Direction best = null;
        int bestScore = -1;
        // Neighbours must be in the growth tag and show a sturdy face toward pos. Floors score 40,
        // ceilings 30 and walls 20, plus a random 0 to 24, so a ceiling or wall can still beat a
        // floor. The result is null when no neighbour qualifies.
        for (Direction dir : DIRECTIONS) {
            BlockPos from = pos.relative(dir);
            BlockState state = level.getBlockState(from);
            if (!state.is(ModTags.UMBRACITE_GROWS_ON)) continue;
            if (!state.isFaceSturdy(level, from, dir.getOpposite())) continue;
            int preference = dir == Direction.DOWN ? 4 : dir == Direction.UP ? 3 : 2;
            int score = preference * 10 + random.nextInt(25);
            if (score > bestScore) {
                bestScore = score;
                best = dir;
            }
        }
        return best;
    }

    /** Picks a crystal stage; spots nearer the centre are likelier to get the higher stages. */
    private static int size(RandomSource random, double near, float clusterChance, float largeChance) {
        // With clusterChance 0.2, largeChance 0.1 and near 0.5, r below 0.17 gives stage 3 and
        // below 0.27 stage 2. Otherwise stage 0 comes one time in three and stage 1 two times in
        // three.
        double r = random.nextDouble();
        if (r < clusterChance * (0.35 + near)) return 3;
        if (r < (clusterChance + largeChance) * (0.4 + near)) return 2;
        return random.nextInt(3) == 0 ? 0 : 1;
    }
}
