/*
 * Registers one world-generation feature type under the shadore namespace, and FEATURES has to be
 * added to the mod event bus before the holder can resolve.
 */
package io.github.garnonor.shadore.v26_1.registry;

import io.github.garnonor.shadore.v26_1.world.UmbraciteFormationFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** World-generation features. */
public final class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "shadore");

    /**
     * The constructor reference serves as the supplier, so the feature instance is created once,
     * when the register fires.
     */
    public static final DeferredHolder<Feature<?>, UmbraciteFormationFeature> UMBRACITE_FORMATION =
            FEATURES.register("umbracite_formation", UmbraciteFormationFeature::new);

    private ModFeatures() {}
}
