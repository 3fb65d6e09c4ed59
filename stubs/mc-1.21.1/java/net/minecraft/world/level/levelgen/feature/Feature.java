// Stand-in for Minecraft's Feature (a generic class in 1.21.1): a world-generation feature, configured by data through its codec.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) {
        this.configCodec = configCodec;
    }

    /** The codec the "config" of a configured feature of this type is read with. */
    public Codec<FC> configCodec() {
        return configCodec;
    }

    /** Places the feature where the context says; true when it placed something. */
    public abstract boolean place(FeaturePlaceContext<FC> context);
}
