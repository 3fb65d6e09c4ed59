// Stand-in for Minecraft's Feature (an interface in 26.3): a data-driven world-generation feature that places itself.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public interface Feature {
    /** A configured feature as data holds it: its "type" names the registered codec that reads the other fields. */
    Codec<Feature> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <O> DataResult<O> encodeStart(DynamicOps<O> ops, Feature input) {
            Identifier type = BuiltInRegistries.lookup(Registries.FEATURE_TYPE).getKey(input.codec());
            if (type == null) return DataResult.error(() -> "Unregistered feature codec of " + input);
            Map<String, O> fields = new LinkedHashMap<>();
            fields.put("type", ops.createString(type.toString()));
            return ((MapCodec<Feature>) (MapCodec<?>) input.codec()).encode(input, ops, fields).map(ops::createMap);
        }

        @Override
        public <O> DataResult<Feature> parse(DynamicOps<O> ops, O input) {
            return ops.getMap(input).flatMap(fields -> {
                O type = fields.get("type");
                if (type == null) return DataResult.error(() -> "Feature without a type");
                return ops.getStringValue(type).flatMap(name -> {
                    MapCodec<? extends Feature> codec = BuiltInRegistries.lookup(Registries.FEATURE_TYPE)
                            .getValue(Identifier.parse(name));
                    if (codec == null) return DataResult.error(() -> "Unknown feature type " + name);
                    return codec.decode(ops, fields).map(feature -> (Feature) feature);
                });
            });
        }
    };

    /** The codec the feature's settings are read with, registered under the feature's id. */
    MapCodec<? extends Feature> codec();

    /** Places the feature at {@code origin}; true when it placed something. */
    boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin);
}
