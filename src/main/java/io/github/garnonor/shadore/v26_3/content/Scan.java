package io.github.garnonor.shadore.v26_3.content;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Fast region queries the block stores do not offer. */
public final class Scan {

	private Scan() {
	}

	/**
	 * Visit every loaded block matching {@code match} inside the cube of {@code radius} around {@code center}.
	 * <p>
	 * Walks sections instead of positions: a section that is all air, or whose palette holds no matching state, is skipped without
	 * looking at its blocks. Unloaded chunks are skipped, forcing nothing.
	 */
	public static void blocks(final ServerLevel level, final BlockPos center, final int radius, final Predicate<BlockState> match, final BiConsumer<BlockPos, BlockState> found) {
		final int minX = center.getX() - radius;
		final int maxX = center.getX() + radius;
		final int minY = center.getY() - radius;
		final int maxY = center.getY() + radius;
		final int minZ = center.getZ() - radius;
		final int maxZ = center.getZ() + radius;
		// Section Y is clamped to the level's build height so getSection gets a valid index. X and
		// Z need no clamp because absent chunks are skipped.
		final int minSY = Math.max(level.getMinSectionY(), SectionPos.blockToSectionCoord(minY));
		final int maxSY = Math.min(level.getMaxSectionY(), SectionPos.blockToSectionCoord(maxY));
		final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

		for (int sx = SectionPos.blockToSectionCoord(minX); sx <= SectionPos.blockToSectionCoord(maxX); sx++) {
			for (int sz = SectionPos.blockToSectionCoord(minZ); sz <= SectionPos.blockToSectionCoord(maxZ); sz++) {
				// getChunkNow returns null rather than loading, so unloaded chunks are passed
				// over.
				final LevelChunk chunk = level.getChunkSource().getChunkNow(sx, sz);
				if (chunk == null) {
					continue;
				}
				for (int sy = minSY; sy <= maxSY; sy++) {
					final LevelChunkSection section = chunk.getSection(level.getSectionIndexFromSectionY(sy));
					// maybeHas only checks the palette and can say yes without a match, so each
					// block is still tested below. A no is final.
					if (section.hasOnlyAir() || !section.maybeHas(match)) {
						continue;
					}
					final int bx = SectionPos.sectionToBlockCoord(sx);
					final int by = SectionPos.sectionToBlockCoord(sy);
					final int bz = SectionPos.sectionToBlockCoord(sz);
					// Clips the cube to this section. E.g. minY 10 in the section at by 0 starts
					// ly at 10, and maxY 40 in the section at by 32 stops ly at 8.
					for (int ly = Math.max(0, minY - by); ly <= Math.min(15, maxY - by); ly++) {
						for (int lz = Math.max(0, minZ - bz); lz <= Math.min(15, maxZ - bz); lz++) {
							for (int lx = Math.max(0, minX - bx); lx <= Math.min(15, maxX - bx); lx++) {
								final BlockState state = section.getBlockState(lx, ly, lz);
								if (match.test(state)) {
									// pos is reused across the whole walk, so the consumer gets an
									// immutable copy.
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
