package io.github.garnonor.shadore.v1_21_1.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The umbral glyph: a rune that drifts off with the velocity it was spawned with, slows down, fades
 * and expires.
 */
public class UmbralGlyphParticle extends TextureSheetParticle {
    /**
     * Share of the velocity kept each tick; a glyph travels about 5.5 times its starting speed in
     * all.
     */
    private static final double FRICTION = 0.82;

    UmbralGlyphParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                        SpriteSet sprites) {
        super(level, x, y, z);
        // Set after construction so the glyph keeps exactly the velocity it was sent with.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Each glyph picks one rune of the set; it lives 16 to 23 ticks.
        pickSprite(sprites);
        this.lifetime = 16 + random.nextInt(8);
        this.quadSize = 0.1F;
        this.hasPhysics = false;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        move(xd, yd, zd);
        xd *= FRICTION;
        yd *= FRICTION;
        zd *= FRICTION;
        // Fades linearly from full to nothing over the lifetime.
        alpha = 1.0F - (float) age / lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Translucent, so the fading alpha shows.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Makes glyphs from the particle's sprite set, registered in {@link ClientSetup}. */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new UmbralGlyphParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
