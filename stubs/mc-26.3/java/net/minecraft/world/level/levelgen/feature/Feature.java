// Stand-in for Minecraft's Feature (an interface in 26.3): a data-driven world-generation feature that places itself.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface Feature {
    /** The codec the feature's settings are read with, registered under the feature's id. */
    MapCodec<? extends Feature> codec();

    /** Places the feature at {@code origin}; true when it placed something. */
    boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin);
}
