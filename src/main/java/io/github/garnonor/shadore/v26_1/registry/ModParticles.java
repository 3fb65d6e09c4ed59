/*
 * Registers one particle type without options under the shadore namespace.
 */
package io.github.garnonor.shadore.v26_1.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Particle types. */
public final class ModParticles {
    /**
     * Because overrideLimiter is false, the glyph follows the client's particle-amount setting, so
     * lower settings can skip it.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "shadore");

    /** {@code overrideLimiter = false}. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> UMBRAL_GLYPH =
            PARTICLES.register("umbral_glyph", () -> new SimpleParticleType(false) {});

    private ModParticles() {}
}
