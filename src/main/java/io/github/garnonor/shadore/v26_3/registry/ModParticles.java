/*
 * Registers the mod's one particle type, a simple particle that carries no extra data, under the
 * "shadore" namespace.
 */
package io.github.garnonor.shadore.v26_3.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred particle registry. */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "shadore");

    /**
     * The false argument keeps the particle subject to the client's particle limits instead of
     * always rendering. The trailing {} creates an anonymous subclass of SimpleParticleType.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> UMBRAL_GLYPH =
            PARTICLES.register("umbral_glyph", () -> new SimpleParticleType(false) {});

    private ModParticles() {}
}
