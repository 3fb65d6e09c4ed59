package io.github.garnonor.shadore.v26_2.content;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Shadow queries: raw light against the configured limit, lit up by nearby light bearers. */
public final class Shadows {
    private Shadows() {
    }

    /** Raw local brightness at a position. */
    public static int light(Level level, BlockPos pos) {
        return level.getMaxLocalRawBrightness(pos);
    }

    /** Light at or below the configured limit means shadow. */
    public static boolean isDark(Level level, BlockPos pos) {
        // The limit is inclusive: light equal to it still counts as shadow.
        return light(level, pos) <= ShadOreConfig.lightLimit();
    }

    public static boolean inDark(LivingEntity entity) {
        // Uses the block containing the eyes, not the feet.
        return isDark(entity.level(), BlockPos.containing(entity.getEyePosition()));
    }

    /**
     * Light at a position, raised to full brightness when the spot is dark,
     * light bearers are enabled and a bearer is nearby.
     */
    public static int exposure(Level level, BlockPos pos) {
        int light = light(level, pos);
        // Only spots already dark are raised. The entity query runs last, so it is skipped when
        // the spot is bright or bearers are disabled.
        if (light <= ShadOreConfig.lightLimit() && ShadOreConfig.lightBearers() && bearerNear(level, pos)) {
            // 15 is the highest light level.
            return 15;
        }
        return light;
    }

    /** True if a living light bearer is within the configured radius of the spot. */
    public static boolean bearerNear(Level level, BlockPos pos) {
        // The one-block box grows by the radius on every side, so radius 4 covers a 9x9x9 cube,
        // not a sphere.
        AABB box = new AABB(pos).inflate(ShadOreConfig.bearerRadius());
        return !level.getEntitiesOfClass(LivingEntity.class, box, Shadows::isBearer).isEmpty();
    }

    public static boolean isBearer(final LivingEntity entity) {
        // Dead entities and spectators never count. Any one of fire, the tag or a light source in
        // either hand is enough.
        return entity.isAlive() && !entity.isSpectator()
                && (entity.isOnFire()
                || entity.is(ModTags.LIGHT_BEARERS)
                || entity.getMainHandItem().is(ModTags.LIGHT_SOURCES)
                || entity.getOffhandItem().is(ModTags.LIGHT_SOURCES));
    }
}
