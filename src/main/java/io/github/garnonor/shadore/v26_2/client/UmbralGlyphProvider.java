package io.github.garnonor.shadore.v26_2.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Makes the umbral glyph: a rune that drifts off with the velocity it was spawned with, slows down,
 * fades and expires.
 */
public final class UmbralGlyphProvider implements ParticleProvider<SimpleParticleType> {
	private final SpriteSet sprites;

	public UmbralGlyphProvider(SpriteSet sprites) {
		this.sprites = sprites;
	}

	@Override
	public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
			double xd, double yd, double zd, RandomSource random) {
		// Each glyph picks one rune of the set; it lives 16 to 23 ticks.
		return new Glyph(level, x, y, z, xd, yd, zd, sprites.get(random), 16 + random.nextInt(8));
	}

	/** One glyph. */
	static final class Glyph extends SingleQuadParticle {
		/**
		 * Share of the velocity kept each tick; a glyph travels about 5.5 times its starting speed
		 * in all.
		 */
		private static final double FRICTION = 0.82;

		Glyph(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
				TextureAtlasSprite sprite, int lifetime) {
			super(level, x, y, z, sprite);
			// Set after construction so the glyph keeps exactly the velocity it was sent with.
			this.xd = xd;
			this.yd = yd;
			this.zd = zd;
			this.lifetime = lifetime;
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
		protected SingleQuadParticle.Layer getLayer() {
			return SingleQuadParticle.Layer.TRANSLUCENT;
		}
	}
}
