package io.github.garnonor.shadore.v26_2.world;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_2.content.Phase;
import io.github.garnonor.shadore.v26_2.registry.ModBlocks;
import io.github.garnonor.shadore.v26_2.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

/**
 * Shared logic for growing umbracite in dark spaces below the sky.
 *
 * <p>Principle: the crystal attaches to what is already there. It does not create a cave or cut a
 * tunnel. It finds air or water space that the world has already opened up and seeds there.
 */
public final class Formation {

    /**
     * Cached because values() returns a new array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    // The Y ceiling for crystal growth.
    public static final int MAX_Y = 0;

    private Formation() {
    }

    /**
     * Place one formation near `origin` if there is a suitable pocket and enough darkness. Makes
     * `tries` attempts to place a crystal around the pocket within `radius`. Returns whether
     * anything was placed.
     */
    public static boolean place(
            WorldGenLevel level,
            RandomSource random,
            BlockPos origin,
            int tries,
            int radius,
            float clusterChance,
            float largeChance) {
        BlockPos seed = findPocket(level, origin);
        if (seed == null || !dark(level, seed)) {
            return false;
        }

        int placed = 0;
        for (int index = 0; index < tries; index++) {
            // Offsets span -radius..radius on X and Z and -2..2 on Y. With radius 3 this is
            // nextInt(7) - 3, giving -3..3.
            BlockPos target = seed.offset(
                    random.nextInt(radius * 2 + 1) - radius,
                    random.nextInt(5) - 2,
                    random.nextInt(radius * 2 + 1) - radius);

            // Y is the hard ceiling. Nothing above it, not even satellites.
            if (target.getY() > MAX_Y || !level.ensureCanWrite(target)) {
                continue;
            }

            BlockState state = level.getBlockState(target);
            // Only source water counts here. Flowing water is skipped, although findPocket accepts
            // any water.
            boolean water = state.is(Blocks.WATER) && state.getFluidState().isSource();
            if (!state.isAir() && !water) {
                continue; // Occupied - do not touch it.
            }

            Direction facing = support(level, target, random);
            if (facing == null) {
                continue;
            }

            // Crystals closer to the seed tend to be larger.
            double proximity = 1.0 - Math.min(1.0, Math.sqrt(target.distSqr(seed)) / (radius + 1.0));
            int size = size(random, proximity, clusterChance, largeChance);

            Block block = ModBlocks.crystal(size);
            // The crystal faces away from its support, so one standing on a floor (support DOWN)
            // faces UP.
            BlockState crystal = block.defaultBlockState()
                    .setValue(UmbraciteCrystalBlock.FACING, facing.getOpposite())
                    .setValue(UmbraciteCrystalBlock.WATERLOGGED, water)
                    .setValue(UmbraciteCrystalBlock.PHASE, Phase.DORMANT);

            // Flag 2 sends the change to clients without triggering neighbour updates.
            level.setBlock(target, crystal, Block.UPDATE_CLIENTS);
            // Schedule the first tick for the dormant crystal.
            level.scheduleTick(target, block, 1 + random.nextInt(40));
            placed++;
        }
        return placed > 0;
    }

    /**
     * Find an air or water pocket near `anchor` that touches a growth surface directly above or
     * below it.
     */
    private static @Nullable BlockPos findPocket(WorldGenLevel level, BlockPos anchor) {
        // Checks the anchor, then +1, -1, +2, -2 and so on up to 14 blocks. The nearest pocket
        // wins, and above beats below at equal distance.
        for (int delta = 0; delta <= 14; delta++) {
            for (int sign : new int[] {1, -1}) {
                if (delta == 0 && sign < 0) {
                    continue;
                }
                BlockPos candidate = anchor.above(delta * sign);
                // The lower bound keeps candidate.below() at least one block above the world
                // floor.
                if (candidate.getY() > MAX_Y
                        || candidate.getY() <= level.getMinY() + 1
                        || !level.ensureCanWrite(candidate)) {
                    continue;
                }
                BlockState state = level.getBlockState(candidate);
                if (!(state.isAir() || state.is(Blocks.WATER))) {
                    continue;
                }
                if (level.getBlockState(candidate.below()).is(ModTags.UMBRACITE_GROWS_ON)
                        || level.getBlockState(candidate.above()).is(ModTags.UMBRACITE_GROWS_ON)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Whether the spot lies below the surface and no nearby light source still shines above the
     * configured limit once it reaches the spot.
     */
    static boolean dark(WorldGenLevel level, BlockPos seed) {
        // Spots at or just below the surface are not dark.
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, seed.getX(), seed.getZ());
        // WORLD_SURFACE_WG gives the first free Y above the topmost block. A seed at that height
        // or one block below it counts as surface.
        if (surface <= seed.getY() + 1) {
            return false;
        }

        int limit = ShadOreConfig.lightLimit();
        // A light of 15 at Manhattan distance d leaves 15 - d, which exceeds limit only when d <=
        // 14 - limit, so nothing farther can matter. A limit of 7 gives span 7, and a limit of 15
        // gives a negative span that skips the scan. Blocks in between are not treated as blocking
        // light.
        int span = 15 - limit - 1;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -span; dx <= span; dx++) {
            for (int dy = -span; dy <= span; dy++) {
                int reach = span - Math.abs(dx) - Math.abs(dy);
                if (reach < 0) {
                    continue;
                }
                for (int dz = -reach; dz <= reach; dz++) {
                    cursor.setWithOffset(seed, dx, dy, dz);
                    if (cursor.getY() < level.getMinY()) {
                        continue;
                    }
                    BlockState state = level.getBlockState(cursor);
                    int emission = state.getLightEmission(level, cursor);
                    if (emission <= limit) {
                        continue;
                    }
                    // Light left after decaying over the Manhattan distance to the seed.
                    int remaining = emission - (Math.abs(dx) + Math.abs(dy) + Math.abs(dz));
                    if (remaining > limit) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static @Nullable Direction support(WorldGenLevel level, BlockPos pos, RandomSource random) {
        // Floor supports are preferred, then ceilings, then walls.
        Direction best = null;
        int bestScore = -1;
        for (Direction direction : DIRECTIONS) {
            BlockPos neighbour = pos.relative(direction);
            BlockState state = level.getBlockState(neighbour);
            if (!state.is(ModTags.UMBRACITE_GROWS_ON)
                    || !state.isFaceSturdy(level, neighbour, direction.getOpposite())) {
                continue;
            }
            // Scores are DOWN 40-64, UP 30-54 and walls 20-44. The ranges overlap, so a wall can
            // still beat a floor. On a tie, the earlier direction is kept.
            int weight = direction == Direction.DOWN ? 4 : direction == Direction.UP ? 3 : 2;
            int score = weight * 10 + random.nextInt(25);
            if (score > bestScore) {
                bestScore = score;
                best = direction;
            }
        }
        return best;
    }

    /**
     * Picks a crystal stage; the closer to the seed, the more likely a larger stage.
     */
    private static int size(RandomSource random, double proximity, float clusterChance, float largeChance) {
        double roll = random.nextDouble();
        // Example with clusterChance 0.1 and largeChance 0.2 at proximity 1: stage 3 below 0.135,
        // stage 2 below 0.42. At proximity 0 these fall to 0.035 and 0.12.
        if (roll < clusterChance * (0.35 + proximity)) {
            return 3;
        }
        // Because 0.4 > 0.35 and largeChance >= 0, this threshold is never below the first, so the
        // stage 2 band is never negative.
        if (roll < (clusterChance + largeChance) * (0.4 + proximity)) {
            return 2;
        }
        // Otherwise stage 0 comes up one time in three, and stage 1 the rest.
        return random.nextInt(3) == 0 ? 0 : 1;
    }
}
