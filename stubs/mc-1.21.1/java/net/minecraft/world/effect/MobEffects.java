// Stand-in for Minecraft's MobEffects (1.21.1 names): the status effects the mod gives and checks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * These are direct holders that are never registered, unlike Minecraft's registered effect
 * holders.
 */
public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", 0x5A6C81);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", 0xC2FF66);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", 0x1F1F23);
    public static final Holder<MobEffect> GLOWING = register("glowing", 0x94A061);
    public static final Holder<MobEffect> DARKNESS = register("darkness", 0x292721);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, int color) {
        return Holder.direct(new MobEffect(name, color));
    }
}
