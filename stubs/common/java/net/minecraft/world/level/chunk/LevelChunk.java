// Stand-in for Minecraft's LevelChunk: a 16-wide column of sections at chunk coordinates (x, z).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final int x;
    private final int z;
    private final LevelChunkSection[] sections;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
        this.sections = new LevelChunkSection[level.getMaxSectionY() - level.getMinSectionY() + 1];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public Level getLevel() {
        return level;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public BlockState getBlockState(BlockPos pos) {
        // A y outside the level's sections throws here, where Minecraft's chunk returns air.
        LevelChunkSection section = sections[level.getSectionIndexFromSectionY(pos.getY() >> 4)];
        return section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /** Sets the state and returns the one it replaced. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        // Always returns the old state, even when it is unchanged; Minecraft returns null then.
        LevelChunkSection section = sections[level.getSectionIndexFromSectionY(pos.getY() >> 4)];
        return section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
    }
}
