/*
 * Registers the umbracite formation world-gen feature type under the "shadore" namespace.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.v1_21_1.world.UmbraciteFormationFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre world features. */
public final class ModFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "shadore");

    /**
     * The constructor reference is deferred, so the feature is created only when the feature
     * registry is populated.
     */
    public static final DeferredHolder<Feature<?>, UmbraciteFormationFeature> UMBRACITE_FORMATION =
            FEATURES.register("umbracite_formation", UmbraciteFormationFeature::new);

    /**
     * Not instantiable.
     */
    private ModFeatures() {}
}
