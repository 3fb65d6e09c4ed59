// Stand-in for Minecraft's ConfiguredFeature (1.21.1): a feature with its config, as data holds it ({"type": feature id, "config": {...}}).
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = new Codec<>() {
        @Override
        public <O> DataResult<O> encodeStart(DynamicOps<O> ops, ConfiguredFeature<?, ?> input) {
            return encode(ops, input);
        }

        private <O, C extends FeatureConfiguration> DataResult<O> encode(DynamicOps<O> ops, ConfiguredFeature<C, ?> input) {
            ResourceLocation type = BuiltInRegistries.lookup(Registries.FEATURE).getKey(input.feature());
            if (type == null) return DataResult.error(() -> "Unregistered feature " + input.feature());
            return input.feature().configCodec().encodeStart(ops, input.config())
                    .map(config -> ops.createMap(Map.of("type", ops.createString(type.toString()), "config", config)));
        }

        @Override
        public <O> DataResult<ConfiguredFeature<?, ?>> parse(DynamicOps<O> ops, O input) {
            return ops.getMap(input).flatMap(fields -> {
                if (!fields.containsKey("type") || !fields.containsKey("config")) {
                    return DataResult.error(() -> "A configured feature needs a type and a config: " + fields.keySet());
                }
                return ops.getStringValue(fields.get("type")).flatMap(name -> {
                    Feature<?> feature = BuiltInRegistries.lookup(Registries.FEATURE).get(ResourceLocation.parse(name));
                    if (feature == null) return DataResult.error(() -> "Unknown feature " + name);
                    return configure(ops, feature, fields.get("config"));
                });
            });
        }

        private <O, C extends FeatureConfiguration> DataResult<ConfiguredFeature<?, ?>> configure(DynamicOps<O> ops,
                Feature<C> feature, O config) {
            return feature.configCodec().parse(ops, config).map(c -> new ConfiguredFeature<>(feature, c));
        }
    };

    /** Places the feature at {@code origin}; true when it placed something. */
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        // Minecraft goes through Feature's place with the config, which first requires
        // level.ensureCanWrite(origin) and returns false otherwise; this stub calls the feature
        // directly, skipping that check.
        return feature.place(new FeaturePlaceContext<>(level, chunkGenerator, random, origin, config));
    }
}
