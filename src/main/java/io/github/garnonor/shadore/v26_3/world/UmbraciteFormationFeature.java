/*
 * Makes the umbracite formation a configurable world-gen feature. Its four parameters are read
 * from data through CODEC, and place hands them straight to Formation.place, together with the
 * level, random and origin. It returns whether at least one crystal was set.
 */
package io.github.garnonor.shadore.v26_3.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public record UmbraciteFormationFeature(
        int tries, int radius, float clusterChance, float largeChance) implements Feature {

    public static final MapCodec<UmbraciteFormationFeature> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.intRange(1, 256).fieldOf("tries").forGetter(UmbraciteFormationFeature::tries),
                    Codec.intRange(1, 8).fieldOf("radius").forGetter(UmbraciteFormationFeature::radius),
                    Codec.floatRange(0.0F, 1.0F).fieldOf("cluster_chance").forGetter(UmbraciteFormationFeature::clusterChance),
                    Codec.floatRange(0.0F, 1.0F).fieldOf("large_chance").forGetter(UmbraciteFormationFeature::largeChance)
            ).apply(instance, UmbraciteFormationFeature::new)
    );

    @Override
    public MapCodec<UmbraciteFormationFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        return Formation.place(level, random, origin, this.tries, this.radius, this.clusterChance, this.largeChance);
    }
}
