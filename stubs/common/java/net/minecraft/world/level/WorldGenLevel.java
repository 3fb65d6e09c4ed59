// Stand-in for Minecraft's WorldGenLevel: the level a world-generation feature places blocks in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends LevelReader, ScheduledTickAccess {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    /** Whether the feature may write at {@code pos}. */
    boolean ensureCanWrite(BlockPos pos);

    RandomSource getRandom();
}
