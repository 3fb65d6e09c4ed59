package io.github.garnonor.shadore.v1_21_1.content;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Chunk-safe radius scans. */
public final class Scan {
    private Scan() {
    }

    /**
     * Calls {@code found} for every block in a cube of {@code radius} (inclusive) around
     * {@code center} whose state passes {@code match}. Whole sections that cannot hold a
     * match are skipped via the palette census, and unloaded chunks are ignored outright
     * — never touched. Each reported position is an immutable copy.
     */
    public static void blocks(ServerLevel level, BlockPos center, int radius,
            Predicate<BlockState> match, BiConsumer<BlockPos, BlockState> found) {
        int minX = center.getX() - radius;
        int maxX = center.getX() + radius;
        int minY = center.getY() - radius;
        int maxY = center.getY() + radius;
        int minZ = center.getZ() - radius;
        int maxZ = center.getZ() + radius;
        // Clamped to the level's build height, whose max section is exclusive, hence the -1.
        // Sections outside it have no index in the chunk.
        int minSY = Math.max(level.getMinSection(), SectionPos.blockToSectionCoord(minY));
        int maxSY = Math.min(level.getMaxSection() - 1, SectionPos.blockToSectionCoord(maxY));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Section x and z are chunk coordinates. blockToSectionCoord floors, so block -1 falls in
        // section -1, not 0. A negative radius makes every range empty.
        for (int sx = SectionPos.blockToSectionCoord(minX); sx <= SectionPos.blockToSectionCoord(maxX); sx++) {
            for (int sz = SectionPos.blockToSectionCoord(minZ); sz <= SectionPos.blockToSectionCoord(maxZ); sz++) {
                // getChunkNow returns null instead of loading or generating the chunk.
                LevelChunk chunk = level.getChunkSource().getChunkNow(sx, sz);
                if (chunk == null) {
                    continue; // unloaded — never touch the world to look
                }
                for (int sy = minSY; sy <= maxSY; sy++) {
                    LevelChunkSection section = chunk.getSection(level.getSectionIndexFromSectionY(sy));
                    // Skips a section only when its palette holds no matching state, so no match
                    // is lost.
                    if (section.hasOnlyAir() || !section.maybeHas(match)) {
                        continue;
                    }
                    int bx = SectionPos.sectionToBlockCoord(sx);
                    int by = SectionPos.sectionToBlockCoord(sy);
                    int bz = SectionPos.sectionToBlockCoord(sz);
                    // Local coordinates are clipped to both the section (0..15) and the cube. For
                    // example, minY -5 in the section starting at -16 starts ly at 11.
                    for (int ly = Math.max(0, minY - by); ly <= Math.min(15, maxY - by); ly++) {
                        for (int lz = Math.max(0, minZ - bz); lz <= Math.min(15, maxZ - bz); lz++) {
                            for (int lx = Math.max(0, minX - bx); lx <= Math.min(15, maxX - bx); lx++) {
                                BlockState state = section.getBlockState(lx, ly, lz);
                                if (match.test(state)) {
                                    // One mutable position is reused across the loop, so each
                                    // report gets its own immutable copy that callers may keep.
                                    found.accept(pos.set(bx + lx, by + ly, bz + lz).immutable(), state);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
