package io.github.garnonor.shadore.v26_3.content;

import io.github.garnonor.shadore.v26_3.ShadOreConfig;
import io.github.garnonor.shadore.v26_3.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The lighting rules in one place, including the opt-in light bearer rule ({@link ShadOreConfig#lightBearers()}).
 */
public final class Shadows {

	private Shadows() {
	}

	/** Raw brightness at {@code pos}, 0..15: the higher of sky and block light. */
	public static int light(final Level level, final BlockPos pos) {
		return level.getMaxLocalRawBrightness(pos);
	}

	/** True if the light at {@code pos} is at or below {@link ShadOreConfig#lightLimit()}. */
	public static boolean isDark(final Level level, final BlockPos pos) {
		// Inclusive: light equal to the limit still counts as dark.
		return light(level, pos) <= ShadOreConfig.lightLimit();
	}

	/** True if {@code entity} stands in a dark pocket, measured at the eyes. */
	public static boolean inDark(final LivingEntity entity) {
		// The block holding the eyes decides, not the feet.
		return isDark(entity.level(), BlockPos.containing(entity.getEyePosition()));
	}

	/**
	 * The effective light level at {@code pos}: raw light, except that a dark position reads as full light (15) when
	 * {@link ShadOreConfig#lightBearers()} is on and a light bearer is near (see {@link #bearerNear}).
	 */
	public static int exposure(final Level level, final BlockPos pos) {
		final int light = light(level, pos);
		// The entity search runs last, only for dark positions with the option on. Bright
		// positions keep their raw light, and a bearer only raises the value.
		if (light <= ShadOreConfig.lightLimit() && ShadOreConfig.lightBearers() && bearerNear(level, pos)) {
			return 15;
		}
		return light;
	}

	/** True if a live light bearer (or burning mob) stands within {@link ShadOreConfig#bearerRadius()} of {@code pos}. */
	public static boolean bearerNear(final Level level, final BlockPos pos) {
		// The block's unit box grown by the radius on every side, so the reach is a cube measured
		// from the block's faces, not a sphere.
		final AABB box = new AABB(pos).inflate(ShadOreConfig.bearerRadius());
		return !level.getEntitiesOfClass(LivingEntity.class, box, Shadows::isBearer).isEmpty();
	}

	/** True if {@code entity} is alive, not a spectator, and on fire, tagged as a light bearer, or holding a light source in either hand. */
	public static boolean isBearer(final LivingEntity entity) {
		// Being on fire counts without any tag. Spectators never count, even when holding a light
		// source.
		return entity.isAlive()
				&& !entity.isSpectator()
				&& (entity.isOnFire()
						|| entity.is(ModTags.LIGHT_BEARERS)
						|| entity.getMainHandItem().is(ModTags.LIGHT_SOURCES)
						|| entity.getOffhandItem().is(ModTags.LIGHT_SOURCES));
	}
}
