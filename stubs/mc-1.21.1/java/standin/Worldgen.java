// The host's world features as 1.21.1 reads them: each configured feature names its feature type and holds its config.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public abstract class Worldgen {
    /** The configured world features of the data (worldgen/configured_feature), read through ConfiguredFeature.DIRECT_CODEC. */
    public final Map<ResourceLocation, ConfiguredFeature<?, ?>> features = new LinkedHashMap<>();

    void readFeature(ResourceLocation id, JsonElement json) {
        features.put(id, ConfiguredFeature.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow());
    }
}
