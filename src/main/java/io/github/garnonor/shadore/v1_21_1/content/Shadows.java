package io.github.garnonor.shadore.v1_21_1.content;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Light and darkness checks shared by the mod's features. */
public final class Shadows {
    private Shadows() {
    }

    /**
     * Vanilla's combined block and sky light at the position. Server and client differ
     * only in the sky's darken level: the server uses its own value, the client computes
     * it from rain, thunder and time of day.
     */
    public static int light(Level level, BlockPos pos) {
        // The client does not use the level's stored value; it recomputes it from weather and
        // time.
        int skyDarken = level.isClientSide() ? skyDarken(level) : level.getSkyDarken();
        return level.getMaxLocalRawBrightness(pos, skyDarken);
    }

    /** The client mirror of {@link Level#getSkyDarken()}: 0 at bright day, up to 11 at midnight. */
    public static int skyDarken(Level level) {
        // Full rain scales brightness by 11/16; full thunder does the same again.
        double rain = 1.0 - level.getRainLevel(1.0F) * 5.0F / 16.0;
        double thunder = 1.0 - level.getThunderLevel(1.0F) * 5.0F / 16.0;
        // Clamping the cosine to ±0.25 gives sun from 0 to 1. At time 0, cos 1 clamps to 0.25, so
        // sun is 1.0 and the result is 0. At time 0.5, sun is 0 and the result is 11.
        double sun = 0.5 + 2.0 * Mth.clamp(Mth.cos(level.getTimeOfDay(1.0F) * (float) (Math.PI * 2)), -0.25, 0.25);
        // Truncates. Noon with full rain gives (1 - 11/16) * 11 = 3.44, which becomes 3.
        return (int) ((1.0 - sun * rain * thunder) * 11.0);
    }

    public static boolean isDark(Level level, BlockPos pos) {
        // Inclusive: light equal to the limit counts as dark.
        return light(level, pos) <= ShadOreConfig.lightLimit();
    }

    /** The block at the entity's eyes decides the verdict. */
    public static boolean inDark(LivingEntity entity) {
        // Only the block at the eyes is checked, not the feet.
        return isDark(entity.level(), BlockPos.containing(entity.getEyePosition()));
    }

    /**
     * The light a block effectively receives: its measured value, except that dark
     * blocks near a light bearer read as fully lit when bearers are enabled. Line of
     * sight is ignored.
     */
    public static int exposure(Level level, BlockPos pos) {
        int light = light(level, pos);
        // Only dark blocks can be raised to 15. The entity search runs last, so it is skipped for
        // lit blocks or when bearers are off.
        if (light <= ShadOreConfig.lightLimit() && ShadOreConfig.lightBearers() && bearerNear(level, pos)) {
            return 15;
        }
        return light;
    }

    /** True when any light bearer is within the configured radius of the block. */
    public static boolean bearerNear(Level level, BlockPos pos) {
        // A cube, not a sphere. Radius r gives a box 2r+1 blocks wide, and any entity touching it
        // counts.
        AABB box = new AABB(pos).inflate(ShadOreConfig.bearerRadius());
        return !level.getEntitiesOfClass(LivingEntity.class, box, Shadows::isBearer).isEmpty();
    }

    /**
     * A living, non-spectator entity that is on fire, is tagged as a light bearer,
     * or holds a light source in either hand.
     */
    public static boolean isBearer(LivingEntity entity) {
        // Dead entities and spectators never count, even when burning or holding a light.
        if (!entity.isAlive() || entity.isSpectator()) {
            return false;
        }
        return entity.isOnFire()
                || entity.getType().is(ModTags.LIGHT_BEARERS)
                || entity.getMainHandItem().is(ModTags.LIGHT_SOURCES)
                || entity.getOffhandItem().is(ModTags.LIGHT_SOURCES);
    }
}
