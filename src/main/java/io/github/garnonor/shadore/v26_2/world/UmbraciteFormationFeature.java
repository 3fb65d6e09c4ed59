package io.github.garnonor.shadore.v26_2.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** Worldgen seed for a formation: carries the four parameters of umbracite growth in one. */
public class UmbraciteFormationFeature extends Feature<UmbraciteFormationFeature.Config> {

    /**
     * @param tries         placement attempts, not guaranteed crystal count
     * @param radius        seed-to-satellite radius in blocks
     * @param clusterChance chance weight for the largest stage
     * @param largeChance   additional chance weight for the next stage down
     */
    public record Config(int tries, int radius, float clusterChance, float largeChance)
            implements FeatureConfiguration {

        /**
         * JSON field names are snake_case. Values outside these ranges fail decoding rather than
         * being clamped. Radius 8 lets crystals land up to 8 blocks sideways from the pocket.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.intRange(1, 256).fieldOf("tries").forGetter(Config::tries),
                Codec.intRange(1, 8).fieldOf("radius").forGetter(Config::radius),
                Codec.floatRange(0.0F, 1.0F).fieldOf("cluster_chance").forGetter(Config::clusterChance),
                Codec.floatRange(0.0F, 1.0F).fieldOf("large_chance").forGetter(Config::largeChance))
                .apply(instance, Config::new));
    }

    public UmbraciteFormationFeature() {
        // This codec decodes configured features of this type.
        super(Config.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<Config> context) {
        Config config = context.config();
        // Returns true only if at least one crystal was placed.
        return Formation.place(
                context.level(),
                context.random(),
                context.origin(),
                config.tries(),
                config.radius(),
                config.clusterChance(),
                config.largeChance());
    }
}
