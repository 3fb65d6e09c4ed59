// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod spawns, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only seven particle types are declared here, unlike Minecraft's ParticleTypes, which declares
 * every vanilla particle type.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType SQUID_INK = register("squid_ink");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType SCULK_CHARGE_POP = register("sculk_charge_pop");

    private ParticleTypes() {
    }

    /** Loads this class, registering its constants. */
    public static void bootstrap() {
    }

    private static SimpleParticleType register(String path) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(path),
                new SimpleParticleType(false));
    }
}
