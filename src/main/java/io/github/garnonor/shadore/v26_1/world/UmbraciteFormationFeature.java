/*
 * Connects the crystal formation logic to the world-generation feature system. A codec reads the
 * four tuning values from data, and place passes them to Formation.place along with the context's
 * level, random source and origin.
 */
package io.github.garnonor.shadore.v26_1.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class UmbraciteFormationFeature extends Feature<UmbraciteFormationFeature.Config> {
    public record Config(int tries, int radius, float clusterChance, float largeChance)
            implements FeatureConfiguration {
        /**
         * Out-of-range values, such as a radius of 9 or a chance above 1, fail decoding. Configs
         * read through this codec therefore give tries from 1 to 256, a radius from 1 to 8 and
         * chances from 0 to 1.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.intRange(1, 256).fieldOf("tries").forGetter(Config::tries),
                        Codec.intRange(1, 8).fieldOf("radius").forGetter(Config::radius),
                        Codec.floatRange(0f, 1f).fieldOf("cluster_chance")
                                .forGetter(Config::clusterChance),
                        Codec.floatRange(0f, 1f).fieldOf("large_chance")
                                .forGetter(Config::largeChance)
                ).apply(instance, Config::new));
    }

    public UmbraciteFormationFeature() {
        super(Config.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> context) {
        Config c = context.config();
        // The returned flag is true only when at least one crystal was placed.
        return Formation.place(context.level(), context.random(), context.origin(),
                c.tries(), c.radius(), c.clusterChance(), c.largeChance());
    }
}
