/*
 * Places dormant umbracite crystals during world generation. place asks findPocket for an air or
 * water cell at or below Y 0 touching a grows-on block above or below. It drops that cell unless
 * dark finds it away from the sky and nearby light, then makes up to tries attempts around it.
 * Each attempt needs an empty or water-source cell and a sturdy grows-on neighbour from support,
 * and size favours larger stages near the pocket.
 */
package io.github.garnonor.shadore.v26_3.world;

import io.github.garnonor.shadore.v26_3.ShadOreConfig;
import io.github.garnonor.shadore.v26_3.block.UmbraciteCrystalBlock;
import io.github.garnonor.shadore.v26_3.content.Phase;
import io.github.garnonor.shadore.v26_3.registry.ModBlocks;
import io.github.garnonor.shadore.v26_3.registry.ModTags;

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

    /**
     * Highest Y allowed for the pocket and for every crystal; the checks use > so Y 0 itself
     * passes.
     */
    public static final int MAX_Y = 0;

    private Formation() {}

    public static boolean place(WorldGenLevel level, RandomSource random, BlockPos origin, int tries, int radius,
                                float clusterChance, float largeChance) {
        BlockPos spot = findPocket(level, origin);
        if (spot == null || !dark(level, spot)) return false;

        int placed = 0;
        for (int i = 0; i < tries; i++) {
            // Offsets span ±radius horizontally and ±2 vertically, so radius 3 covers a 7×5×7 box;
            // a repeated cell is already filled and fails the air check.
            BlockPos p = spot.offset(random.nextInt(2 * radius + 1) - radius,
                    random.nextInt(5) - 2,
                    random.nextInt(2 * radius + 1) - radius);
            if (p.getY() > MAX_Y) continue;
            if (!level.ensureCanWrite(p)) continue;

            BlockState here = level.getBlockState(p);
            // Flowing water is refused here, but a source block lets the crystal be placed
            // waterlogged.
            boolean water = here.is(Blocks.WATER) && here.getFluidState().isSource();
            if (!here.isAir() && !water) continue;

            Direction support = support(level, p, random);
            if (support == null) continue;

            // near falls linearly from 1 at the pocket to 0 at distance radius+1; with radius 3 a
            // cell 2 away gets 1 - 2/4 = 0.5.
            double near = 1.0 - Math.min(1.0, Math.sqrt(p.distSqr(spot)) / (radius + 1.0));
            int stage = size(random, near, clusterChance, largeChance);
            Block block = ModBlocks.crystal(stage);
            // FACING points away from the supporting block, so a crystal resting on a floor
            // (support DOWN) faces UP.
            BlockState state = block.defaultBlockState()
                    .setValue(UmbraciteCrystalBlock.FACING, support.getOpposite())
                    .setValue(UmbraciteCrystalBlock.WATERLOGGED, water)
                    .setValue(UmbraciteCrystalBlock.PHASE, Phase.DORMANT);
            // UPDATE_CLIENTS alone sends no neighbour updates; each crystal's scheduled tick is
            // staggered 1 to 40 ticks later.
            level.setBlock(p, state, Block.UPDATE_CLIENTS);
            level.scheduleTick(p, block, 1 + random.nextInt(40));
            placed++;
        }
        return placed > 0;
    }

    private static @Nullable BlockPos findPocket(WorldGenLevel level, BlockPos origin) {
        // Searches the origin column outward in the order 0, +1, -1, +2, -2 up to ±14, so the
        // nearest fitting cell wins and upward wins ties.
        for (int d = 0; d <= 14; d++) {
            for (int sign : new int[] {1, -1}) {
                if (d == 0 && sign < 0) continue;
                BlockPos p = origin.above(d * sign);
                if (p.getY() > MAX_Y || p.getY() <= level.getMinY() + 1) continue;
                if (!level.ensureCanWrite(p)) continue;
                BlockState here = level.getBlockState(p);
                if (!here.isAir() && !here.is(Blocks.WATER)) continue;
                if (level.getBlockState(p.below()).is(ModTags.UMBRACITE_GROWS_ON)
                        || level.getBlockState(p.above()).is(ModTags.UMBRACITE_GROWS_ON)) return p;
            }
        }
        return null;
    }

    // A spot is dark when it is below the surface and no block within light reach would light it above the limit.
    static boolean dark(WorldGenLevel level, BlockPos spot) {
        // If the surface heightmap here is no higher than one above the spot, the spot is at or
        // near open sky and never counts as dark.
        if (level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, spot.getX(), spot.getZ()) <= spot.getY() + 1)
            return false;
        int limit = ShadOreConfig.lightLimit();
        // Light drops one per block, so even level 15 exceeds limit only within 14 - limit blocks;
        // with limit 4 the scan is a Manhattan diamond of radius 10, ignoring walls.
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
                    // With limit 4, a block emitting 14 at Manhattan distance 9 leaves 5 and fails
                    // the spot, while at distance 10 it leaves 4 and passes.
                    if (emission > limit && emission - (Math.abs(dx) + Math.abs(dy) + Math.abs(dz)) > limit)
                        return false;
                }
            }
        }
        return true;
    }

    private static @Nullable Direction support(WorldGenLevel level, BlockPos pos, RandomSource random) {
        Direction best = null;
        int bestScore = -1;
        for (Direction d : DIRECTIONS) {
            BlockPos n = pos.relative(d);
            BlockState s = level.getBlockState(n);
            if (!s.is(ModTags.UMBRACITE_GROWS_ON) || !s.isFaceSturdy(level, n, d.getOpposite())) continue;
            // Scores are weight*10 plus 0 to 24: floors 40–64, ceilings 30–54, walls 20–44, so
            // ranges overlap; ties keep the earlier Direction.values() entry.
            int weight = d == Direction.DOWN ? 4 : d == Direction.UP ? 3 : 2;
            int score = weight * 10 + random.nextInt(25);
            if (score > bestScore) {
                bestScore = score;
                best = d;
            }
        }
        return best;
    }

    private static int size(RandomSource random, double near, float clusterChance, float largeChance) {
        double r = random.nextDouble();
        // Returns stages 0 to 3. With cluster 0.1, large 0.2 and near 0.5, stage 3 needs r < 0.085
        // and stage 2 r < 0.27; otherwise stage 0 gets one third and stage 1 two thirds.
        if (r < clusterChance * (0.35 + near)) return 3;
        if (r < (clusterChance + largeChance) * (0.4 + near)) return 2;
        return random.nextInt(3) == 0 ? 0 : 1;
    }
}
