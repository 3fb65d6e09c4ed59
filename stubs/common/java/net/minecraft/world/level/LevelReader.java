// Stand-in for Minecraft's LevelReader: read access to a level: blocks, build height, light and surface height.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** The lowest block y. */
    int getMinY();

    /** The highest block y. */
    int getMaxY();

    /** 1.21.1: the lowest block y. */
    default int getMinBuildHeight() {
        return getMinY();
    }

    /** 1.21.1: the lowest section y. */
    default int getMinSection() {
        return getMinSectionY();
    }

    /** 1.21.1: one above the highest section y. */
    default int getMaxSection() {
        return getMaxSectionY() + 1;
    }

    default int getMinSectionY() {
        return getMinY() >> 4;
    }

    default int getMaxSectionY() {
        return getMaxY() >> 4;
    }

    /** The index of a section in a chunk's section array. */
    default int getSectionIndexFromSectionY(int sectionY) {
        return sectionY - getMinSectionY();
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }

    /** The brightness at {@code pos}, 0..15: the higher of sky and block light. */
    int getMaxLocalRawBrightness(BlockPos pos);

    /** The y just above the highest block the heightmap counts in the column (x, z). */
    int getHeight(Heightmap.Types type, int x, int z);

    boolean isClientSide();
}
