/*
 * Registers the single world-generation feature type, umbracite_formation, under the shadore
 * namespace.
 */
package io.github.garnonor.shadore.v26_2.registry;

import io.github.garnonor.shadore.v26_2.world.UmbraciteFormationFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFeatures {

    private ModFeatures() {
    }

    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, "shadore");

    /**
     * The constructor reference serves as the supplier, so the UmbraciteFormationFeature instance
     * is made only when the register fires.
     */
    public static final DeferredHolder<Feature<?>, UmbraciteFormationFeature> UMBRACITE_FORMATION = FEATURES.register("umbracite_formation", UmbraciteFormationFeature::new);

}
