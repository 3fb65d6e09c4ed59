/*
 * Finds every block whose state matches a predicate inside the cube of side 2*radius+1 around a
 * center and hands each position and state to a callback. It walks chunk columns in x then z order
 * and visits section layers bottom to top. Sections that are all air, or whose palette rules out a
 * match, are skipped without reading any block.
 */
package io.github.garnonor.shadore.v26_2.content;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Section-palette block search: skips sections whose palette cannot match. */
public final class Scan {
    private Scan() {
    }

    public static void blocks(ServerLevel level, BlockPos center, int radius,
                              Predicate<BlockState> match, BiConsumer<BlockPos, BlockState> found) {
        int minX = center.getX() - radius, maxX = center.getX() + radius;
        int minY = center.getY() - radius, maxY = center.getY() + radius;
        int minZ = center.getZ() - radius, maxZ = center.getZ() + radius;
        // Section Y is clamped to the level's range so getSection is never asked for an index
        // outside the chunk; a range reaching below the world floor just starts at the lowest
        // section.
        int minSY = Math.max(level.getMinSectionY(), SectionPos.blockToSectionCoord(minY));
        int maxSY = Math.min(level.getMaxSectionY(), SectionPos.blockToSectionCoord(maxY));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int sx = SectionPos.blockToSectionCoord(minX); sx <= SectionPos.blockToSectionCoord(maxX); sx++)
            for (int sz = SectionPos.blockToSectionCoord(minZ); sz <= SectionPos.blockToSectionCoord(maxZ); sz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(sx, sz);
                // getChunkNow does not load chunks, so the scan only covers chunks that are
                // already loaded.
                if (chunk == null) continue;
                for (int sy = minSY; sy <= maxSY; sy++) {
                    LevelChunkSection section = chunk.getSection(level.getSectionIndexFromSectionY(sy));
                    if (section.hasOnlyAir() || !section.maybeHas(match)) continue;
                    int bx = SectionPos.sectionToBlockCoord(sx), by = SectionPos.sectionToBlockCoord(sy), bz = SectionPos.sectionToBlockCoord(sz);
                    // Local bounds cut each section down to the cube: with minX 13 and maxX 20,
                    // the section at bx 0 scans lx 13..15 and the section at bx 16 scans lx 0..4.
                    for (int ly = Math.max(0, minY - by); ly <= Math.min(15, maxY - by); ly++)
                        for (int lz = Math.max(0, minZ - bz); lz <= Math.min(15, maxZ - bz); lz++)
                            for (int lx = Math.max(0, minX - bx); lx <= Math.min(15, maxX - bx); lx++) {
                                BlockState state = section.getBlockState(lx, ly, lz);
                                // pos is one mutable object reused for every hit, so each reported
                                // position is an immutable copy that the callback may keep.
                                if (match.test(state)) found.accept(pos.set(bx + lx, by + ly, bz + lz).immutable(), state);
                            }
                }
            }
    }
}
