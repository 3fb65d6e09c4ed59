// Stand-in for Minecraft's Feature (a generic class in 26.1, 26.2 and 1.21.1): a kind of world feature, set up by its configuration.
package net.minecraft.world.level.levelgen.feature;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    /** A kind of feature whose configuration {@code codec} reads from the "config" field of the data. */
    public Feature(Codec<FC> codec) {
        MapCodec<FC> config = codec.fieldOf("config");
        this.configuredCodec = new MapCodec<>() {
            @Override
            public <T> DataResult<ConfiguredFeature<FC, Feature<FC>>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return config.decode(ops, input).map(c -> new ConfiguredFeature<>(Feature.this, c));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(ConfiguredFeature<FC, Feature<FC>> input, DynamicOps<T> ops,
                    Map<String, T> output) {
                return config.encode(input.config(), ops, output);
            }
        };
    }

    /** The codec of a configured feature of this kind, less its "type". */
    public MapCodec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() {
        return configuredCodec;
    }

    /** Places the feature as {@code context} says; true when it placed something. */
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
