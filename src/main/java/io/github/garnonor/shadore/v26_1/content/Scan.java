package io.github.garnonor.shadore.v26_1.content;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * Walks the blocks inside a cube section by section.
 *
 * <p>A section that does not {@code maybeHas} anything {@code match} accepts is skipped wholesale,
 * and the palette answers that before any block is read.
 */
public final class Scan {
  private Scan() {}

  /**
   * Calls {@code found} for every loaded block within {@code radius} of {@code center} (an L-inf
   * cube) whose state matches. The {@link BlockPos} it receives is an immutable copy.
   */
  public static void blocks(
      ServerLevel level,
      BlockPos center,
      int radius,
      Predicate<BlockState> match,
      BiConsumer<BlockPos, BlockState> found) {
    int x0 = center.getX() - radius;
    int x1 = center.getX() + radius;
    int y0 = center.getY() - radius;
    int y1 = center.getY() + radius;
    int z0 = center.getZ() - radius;
    int z1 = center.getZ() + radius;

    // Y sections are clamped to the level's height so getSection gets a valid index. X and Z are
    // not clamped; chunks out of reach are skipped below.
    int secY0 = Math.max(level.getMinSectionY(), SectionPos.blockToSectionCoord(y0));
    int secY1 = Math.min(level.getMaxSectionY(), SectionPos.blockToSectionCoord(y1));

    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    // Block to section is a floor division by 16: block -1 is in section -1 and block 17 in
    // section 1.
    for (int secX = SectionPos.blockToSectionCoord(x0);
        secX <= SectionPos.blockToSectionCoord(x1); secX++)
      for (int secZ = SectionPos.blockToSectionCoord(z0);
          secZ <= SectionPos.blockToSectionCoord(z1); secZ++) {
        // getChunkNow never loads a chunk. Section X/Z equal chunk X/Z.
        LevelChunk chunk = level.getChunkSource().getChunkNow(secX, secZ);
        if (chunk == null) continue; // unloaded chunks are skipped
        for (int secY = secY0; secY <= secY1; secY++) {
          LevelChunkSection section = chunk.getSection(level.getSectionIndexFromSectionY(secY));
          // maybeHas only consults the palette, which can hold states no block uses, so a passing
          // section still has every block tested.
          if (section.hasOnlyAir() || !section.maybeHas(match)) continue;

          int originX = SectionPos.sectionToBlockCoord(secX);
          int originY = SectionPos.sectionToBlockCoord(secY);
          int originZ = SectionPos.sectionToBlockCoord(secZ);
          // Clips the cube to this section. Centre x 20, radius 3 gives x0 17, x1 23; section 1
          // starts at 16, so lx runs 1 to 7. A negative radius leaves lx0 above lx1 and finds
          // nothing.
          int lx0 = Math.max(0, x0 - originX);
          int lx1 = Math.min(15, x1 - originX);
          int ly0 = Math.max(0, y0 - originY);
          int ly1 = Math.min(15, y1 - originY);
          int lz0 = Math.max(0, z0 - originZ);
          int lz1 = Math.min(15, z1 - originZ);

          // YZX, the order LevelChunkSection stores its blocks in.
          for (int ly = ly0; ly <= ly1; ly++)
            for (int lz = lz0; lz <= lz1; lz++)
              for (int lx = lx0; lx <= lx1; lx++) {
                BlockState state = section.getBlockState(lx, ly, lz);
                if (match.test(state)) {
                  // pos is reused for every block, so the caller gets an immutable copy it may
                  // keep.
                  found.accept(pos.set(originX + lx, originY + ly, originZ + lz).immutable(), state);
                }
              }
        }
      }
  }
}
