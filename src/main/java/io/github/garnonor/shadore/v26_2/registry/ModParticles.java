/*
 * Registers one particle type, umbral_glyph, in the shadore namespace.
 */
package io.github.garnonor.shadore.v26_2.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModParticles {

    private ModParticles() {
    }

    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.PARTICLE_TYPE, "shadore");

    // A plain particle without options.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> UMBRAL_GLYPH = PARTICLES.register("umbral_glyph", () -> new SimpleParticleType(false) {
    });

}
