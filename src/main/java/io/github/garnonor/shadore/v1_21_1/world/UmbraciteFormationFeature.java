/*
 * Exposes the umbracite formation as a world generation feature whose settings come from data. The
 * codec reads tries, radius and the two chances. place passes them, together with the context's
 * level, random source and origin, to Formation.place and returns whether any crystal was placed.
 */
package io.github.garnonor.shadore.v1_21_1.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** Grows an umbracite pocket formation near the feature's origin. */
public class UmbraciteFormationFeature extends Feature<UmbraciteFormationFeature.Config> {
    public record Config(int tries, int radius, float clusterChance, float largeChance)
            implements FeatureConfiguration {
        /**
         * Decoding fails for values outside these ranges: 1 to 256 tries, a radius of 1 to 8, and
         * both chances between 0 and 1. That keeps Formation's offsets and probability thresholds
         * within sane bounds.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(1, 256).fieldOf("tries").forGetter(Config::tries),
                Codec.intRange(1, 8).fieldOf("radius").forGetter(Config::radius),
                Codec.floatRange(0.0F, 1.0F).fieldOf("cluster_chance").forGetter(Config::clusterChance),
                Codec.floatRange(0.0F, 1.0F).fieldOf("large_chance").forGetter(Config::largeChance)
        ).apply(instance, Config::new));
    }

    public UmbraciteFormationFeature() {
        super(Config.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> context) {
        Config config = context.config();
        return Formation.place(
                context.level(),
                context.random(),
                context.origin(),
                config.tries(),
                config.radius(),
                config.clusterChance(),
                config.largeChance()
        );
    }
}
