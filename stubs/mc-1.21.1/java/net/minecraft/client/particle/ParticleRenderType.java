// Stand-in for Minecraft's ParticleRenderType (1.21.1): how the particles of a sheet are drawn and blended.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("PARTICLE_SHEET_TRANSLUCENT");

    @Override
    public String toString() {
        return name;
    }
}
