/*
 * Registers the umbral glyph particle type under the "shadore" namespace. It is a data-less
 * SimpleParticleType built with false, meaning it does not override the client's particle-count
 * setting.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre particle types. */
public final class ModParticles {

    /**
     * Particle type register; the glyph's type is created only when this registry is populated.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "shadore");

    /** The umbral glyph: a plain simple particle with no data. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> UMBRAL_GLYPH =
            PARTICLES.register("umbral_glyph", () -> new SimpleParticleType(false) {});

    /**
     * Not instantiable.
     */
    private ModParticles() {}
}
