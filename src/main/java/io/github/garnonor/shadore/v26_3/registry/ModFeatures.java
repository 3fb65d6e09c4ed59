/*
 * Registers the mod's worldgen feature type under the "shadore" namespace. The registry stores the
 * feature's MapCodec, which is the codec constant from UmbraciteFormationFeature.
 */
package io.github.garnonor.shadore.v26_3.registry;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v26_3.world.UmbraciteFormationFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred worldgen-feature registry. */
public final class ModFeatures {
    public static final DeferredRegister<MapCodec<? extends Feature>> FEATURES =
            DeferredRegister.create(Registries.FEATURE_TYPE, "shadore");

    /**
     * The supplier returns the existing static codec instead of building a new one. Every lookup
     * of this holder therefore yields that same codec instance.
     */
    public static final DeferredHolder<MapCodec<? extends Feature>, MapCodec<UmbraciteFormationFeature>> UMBRACITE_FORMATION =
            FEATURES.register("umbracite_formation", () -> UmbraciteFormationFeature.CODEC);

    private ModFeatures() {}
}
