// Stand-in for Minecraft's ConfiguredFeature (26.1, 26.2, 1.21.1): a registered kind of feature with its configuration.
package net.minecraft.world.level.levelgen.feature;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** A configured feature as data holds it: "type" names the registered feature, which reads the "config". */
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ConfiguredFeature<?, ?> input) {
            return encode(ops, input);
        }

        private <T, C extends FeatureConfiguration> DataResult<T> encode(DynamicOps<T> ops, ConfiguredFeature<C, ?> input) {
            Identifier type = BuiltInRegistries.lookup(Registries.FEATURE).getKey(input.feature());
            if (type == null) return DataResult.error(() -> "Unregistered feature " + input.feature());
            Map<String, T> fields = new LinkedHashMap<>();
            fields.put("type", ops.createString(type.toString()));
            @SuppressWarnings("unchecked")
            Feature<C> feature = (Feature<C>) input.feature();
            return feature.configuredCodec().encode(new ConfiguredFeature<>(feature, input.config()), ops, fields)
                    .map(ops::createMap);
        }

        @Override
        public <T> DataResult<ConfiguredFeature<?, ?>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T type = fields.get("type");
                if (type == null) return DataResult.error(() -> "Configured feature without a type");
                return ops.getStringValue(type).flatMap(name -> {
                    Feature<?> feature = BuiltInRegistries.lookup(Registries.FEATURE).getValue(Identifier.parse(name));
                    if (feature == null) return DataResult.error(() -> "Unknown feature " + name);
                    return feature.configuredCodec().decode(ops, fields).map(c -> (ConfiguredFeature<?, ?>) c);
                });
            });
        }
    };

    /** Places the feature at {@code origin} with this configuration; true when it placed something. */
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        // Goes straight to the feature's place; Minecraft first asks the level whether it may
        // write at origin and returns false when it may not.
        return feature.place(new FeaturePlaceContext<>(level, chunkGenerator, random, origin, config));
    }
}
