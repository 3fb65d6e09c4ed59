// The host's world features as 26.3 reads them: each configured feature is a Feature, its "type" naming its codec.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.feature.Feature;

public abstract class Worldgen {
    /** The configured world features of the data (worldgen/configured_feature), read through Feature.CODEC. */
    public final Map<Identifier, Feature> features = new LinkedHashMap<>();

    void readFeature(Identifier id, JsonElement json) {
        features.put(id, Feature.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow());
    }
}
