package io.github.garnonor.shadore.v26_1.content;

import io.github.garnonor.shadore.v26_1.ShadOreConfig;
import io.github.garnonor.shadore.v26_1.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The light of the place: whether it counts as dark and who carries light into it.
 */
public final class Shadows {
  private Shadows() {}

  /** The vanilla light the block at {@code pos} receives, sky and source both, from 0 to 15. */
  public static int light(Level level, BlockPos pos) {
    return level.getMaxLocalRawBrightness(pos);
  }

  public static boolean isDark(Level level, BlockPos pos) {
    // The limit is inclusive: light equal to it counts as dark.
    return light(level, pos) <= ShadOreConfig.lightLimit();
  }

  /** Whether the entity is in the dark, judged from where its eyes are. */
  public static boolean inDark(LivingEntity entity) {
    return isDark(entity.level(), BlockPos.containing(entity.getEyePosition()));
  }

  /**
   * The light level at {@code pos}, except that a dark spot with a light bearer nearby counts as
   * fully lit (15) when light bearers are enabled.
   *
   * <p>The vanilla value is not changed, so mob spawning and every other consumer of it behave as
   * they always have.
   */
  public static int exposure(Level level, BlockPos pos) {
    int direct = light(level, pos);
    // Lit spots, and every spot when bearers are disabled, return before the entity search, so
    // that search runs only for dark spots.
    if (direct > ShadOreConfig.lightLimit() || !ShadOreConfig.lightBearers()) return direct;

    // 15 is the top of the light range.
    return bearerNear(level, pos) ? 15 : direct;
  }

  /** Whether a light bearer stands within {@link ShadOreConfig#bearerRadius} of {@code pos}. */
  public static boolean bearerNear(Level level, BlockPos pos) {
    // inflate grows the one-block box on every side, so the search area is a cube around pos.
    AABB box = new AABB(pos).inflate(ShadOreConfig.bearerRadius());
    // Any bearer in the box counts, including the entity whose own position is being judged.
    return !level.getEntitiesOfClass(LivingEntity.class, box, Shadows::isBearer).isEmpty();
  }

  /**
   * Whether a living, non-spectator entity carries its own light: it is burning, its type is tagged
   * as a light bearer, or it holds a light source in either hand.
   */
  public static boolean isBearer(LivingEntity entity) {
    // A dead or spectating entity never bears light, even if it is burning or holding a light
    // source.
    if (!entity.isAlive() || entity.isSpectator()) return false;

    return entity.isOnFire()
        || entity.is(ModTags.LIGHT_BEARERS)
        || entity.getMainHandItem().is(ModTags.LIGHT_SOURCES)
        || entity.getOffhandItem().is(ModTags.LIGHT_SOURCES);
  }
}
