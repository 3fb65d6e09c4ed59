/*
 * Defines the server config spec in a static initializer. It builds four sections (crystals,
 * growth, anvil, altar) with bounded defaults and translation keys, then seals them into SPEC.
 * Callers read values only through the static getters. These route through overloaded get helpers
 * that return the default while the config is not loaded. Some getters derive values: seconds
 * become ticks at 20 per second, and shardsPerPoint splits the altar's shard cost over the
 * hexagram's points.
 */
package io.github.garnonor.shadore.v26_2;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's server config. */
public final class ShadOreConfig {

    /**
     * Built only after every value below is defined, so all of them belong to this spec.
     */
    public static final ModConfigSpec SPEC;

    // Every key names its translation, so the in-game screen shows labels
    // and tooltips instead of the raw ids.
    public static final ModConfigSpec.IntValue LIGHT_LIMIT;
    public static final ModConfigSpec.IntValue WARNING_TICKS;
    public static final ModConfigSpec.BooleanValue LIGHT_BEARERS;
    public static final ModConfigSpec.DoubleValue BEARER_RADIUS;
    public static final ModConfigSpec.IntValue BLINDNESS_SECONDS;
    public static final ModConfigSpec.DoubleValue BLINDNESS_RADIUS;
    public static final ModConfigSpec.IntValue GROWTH_MAX_Y;
    public static final ModConfigSpec.IntValue GROWTH_MAX_LIGHT;
    public static final ModConfigSpec.IntValue ANVIL_REPAIR_PERCENT;
    public static final ModConfigSpec.IntValue SHARD_COST;
    public static final ModConfigSpec.IntValue RITUAL_SECONDS;

    /** The shards an Umbral Heart already holds. */
    public static final int UMBRAL_HEART_SHARDS = 24;

    /** The hexagram: six points; each pays the same share of the shard cost. */
    public static final int POINTS = 6;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // push opens a section and pop closes it, so each key sits under its section's path, as in
        // crystals.lightLimit. Each push needs its pop before the next section opens.
        b.translation(key("crystals")).push("crystals");
        LIGHT_LIMIT = b
                .comment("Umbracite crystals stand light up to this level; brighter light makes them crack and burst.",
                        "Tempered gear also counts this level and below as darkness.")
                .translation(key("lightLimit"))
                .defineInRange("lightLimit", 7, 0, 14);
        WARNING_TICKS = b
                .comment("Ticks a crystal crackles in the light before it bursts (20 ticks = 1 second).")
                .translation(key("warningTicks"))
                .defineInRange("warningTicks", 24, 1, 200);
        LIGHT_BEARERS = b
                .comment("Burning creatures, blazes, glow squids and anyone holding a torch, lantern or other light also count as light next to a crystal.")
                .translation(key("lightBearers"))
                .define("lightBearers", true);
        BEARER_RADIUS = b
                .comment("How close (in blocks) such a light bearer has to come to break a crystal.")
                .translation(key("bearerRadius"))
                .defineInRange("bearerRadius", 3.0, 0.5, 8.0);
        BLINDNESS_SECONDS = b
                .comment("Blindness from the black smoke of a bursting crystal, in seconds (0 = no blindness).")
                .translation(key("blindnessSeconds"))
                .defineInRange("blindnessSeconds", 3, 0, 60);
        BLINDNESS_RADIUS = b
                .comment("Radius of the black smoke cloud, in blocks.")
                .translation(key("blindnessRadius"))
                .defineInRange("blindnessRadius", 4.0, 0.5, 16.0);
        b.pop();

        b.translation(key("growth")).push("growth");
        GROWTH_MAX_Y = b
                .comment("Budding Umbracite only grows crystals at or below this height.")
                .translation(key("growthMaxY"))
                .defineInRange("growthMaxY", 0, -2048, 2048);
        GROWTH_MAX_LIGHT = b
                .comment("Budding Umbracite only grows a crystal into a spot whose light level is at most this.")
                .translation(key("growthMaxLight"))
                .defineInRange("growthMaxLight", 0, 0, 7);
        b.pop();

        b.translation(key("anvil")).push("anvil");
        ANVIL_REPAIR_PERCENT = b
                .comment("Durability restored per Umbracite Shard at the Umbral Anvil, in percent of the maximum.")
                .translation(key("repairPercent"))
                .defineInRange("repairPercent", 25, 1, 100);
        b.pop();

        b.translation(key("altar")).push("altar");
        SHARD_COST = b
                .comment("Umbracite Shards one tempering at the Umbral Altar costs in all. An Umbral Heart already holds 24 of them;",
                        "the hexagram takes the rest, the same number from each of its six points (at least one).")
                .translation(key("shardCost"))
                .defineInRange("shardCost", 30, POINTS, 16 * POINTS);
        RITUAL_SECONDS = b
                .comment("How long a tempering ritual at the Umbral Altar takes, in seconds.")
                .translation(key("ritualSeconds"))
                .defineInRange("ritualSeconds", 5, 1, 60);
        b.pop();

        SPEC = b.build();
    }

    private ShadOreConfig() {}

    /**
     * For example, key("lightLimit") gives shadore.configuration.lightLimit.
     */
    private static String key(String leaf) {
        return "shadore.configuration." + leaf;
    }

    /** Reads a value, falling back to its default while the config is not
     *  loaded yet. */
    static int get(ModConfigSpec.IntValue value) {
        // An IllegalStateException here means the config is not loaded yet; any other exception
        // propagates to the caller.
        try {
            return value.getAsInt();
        } catch (IllegalStateException notLoaded) {
            return value.getDefault();
        }
    }

    static double get(ModConfigSpec.DoubleValue value) {
        try {
            return value.getAsDouble();
        } catch (IllegalStateException notLoaded) {
            return value.getDefault();
        }
    }

    static boolean get(ModConfigSpec.BooleanValue value) {
        try {
            return value.getAsBoolean();
        } catch (IllegalStateException notLoaded) {
            return value.getDefault();
        }
    }

    public static int lightLimit() {
        return get(LIGHT_LIMIT);
    }

    public static int warningTicks() {
        return get(WARNING_TICKS);
    }

    public static boolean lightBearers() {
        return get(LIGHT_BEARERS);
    }

    public static double bearerRadius() {
        return get(BEARER_RADIUS);
    }

    /**
     * Seconds become ticks at 20 per second: the default 3 gives 60 ticks, and 0 gives 0, which
     * means no blindness.
     */
    public static int blindnessTicks() {
        return get(BLINDNESS_SECONDS) * 20;
    }

    public static double blindnessRadius() {
        return get(BLINDNESS_RADIUS);
    }

    public static int growthMaxY() {
        return get(GROWTH_MAX_Y);
    }

    public static int growthMaxLight() {
        return get(GROWTH_MAX_LIGHT);
    }

    public static int anvilRepairPercent() {
        return get(ANVIL_REPAIR_PERCENT);
    }

    public static int shardCost() {
        return get(SHARD_COST);
    }

    /**
     * The default 5 seconds gives 100 ticks; the range of 1 to 60 seconds caps it at 1200.
     */
    public static int ritualTicks() {
        return get(RITUAL_SECONDS) * 20;
    }

    /** Shards one hexagram point pays: the configured cost, less the heart's,
     *  split over the six points and rounded up, but never less than one. */
    public static int shardsPerPoint(int heartShards) {
        // rest is negative when the cost is below the heart's shards; for example, cost 6 with
        // heart 24 gives -18.
        int rest = shardCost() - heartShards;
        // Adding POINTS - 1 rounds up. Cost 30 with heart 24 gives rest 6, and (6+5)/6 = 1. Cost
        // 31 gives rest 7, and 12/6 = 2. Division truncates toward zero, so rest -18 gives -13/6 =
        // -2, and max lifts that to 1.
        return Math.max(1, (rest + POINTS - 1) / POINTS);
    }
}
