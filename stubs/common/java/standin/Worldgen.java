// The host's world features as 26.1, 26.2 and 1.21.1 read them: configured features ({"type", "config"}) of the data.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public abstract class Worldgen {
    /** The configured world features of the data (worldgen/configured_feature), read through their feature's codec. */
    public final Map<Identifier, ConfiguredFeature<?, ?>> features = new LinkedHashMap<>();

    void readFeature(Identifier id, JsonElement json) {
        features.put(id, ConfiguredFeature.DIRECT_CODEC.parse(JsonOps.INSTANCE, json).getOrThrow());
    }
}
