/*
 * Builds a single NeoForge ModConfigSpec in a static initializer, split into crystals, growth,
 * anvil and altar sections, each with translation keys under shadore.configuration. Other code
 * reads values through the static accessors. These pass through the get overloads, which fall back
 * to the declared default when a read throws IllegalStateException before the config is loaded.
 * ritualTicks and blindnessTicks convert seconds to ticks at 20 per second. shardsPerPoint
 * subtracts a heart's shards from the total cost and splits the remainder over the six hexagram
 * points.
 */
package io.github.garnonor.shadore.v26_1;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's server config: crystal light rules, growth, anvil repair and altar costs.
 */
public final class ShadOreConfig {

    /**
     * Built last in the static block. Entrypoint registers it as the SERVER config.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Each value is final and is assigned exactly once in the static block below, in the order it
     * is defined.
     */
    public static final ModConfigSpec.IntValue LIGHT_LIMIT;
    public static final ModConfigSpec.IntValue WARNING_TICKS;
    public static final ModConfigSpec.BooleanValue LIGHT_BEARERS;
    public static final ModConfigSpec.DoubleValue BEARER_RADIUS;
    public static final ModConfigSpec.IntValue BLINDNESS_SECONDS;
    public static final ModConfigSpec.DoubleValue BLINDNESS_RADIUS;

    public static final ModConfigSpec.IntValue GROWTH_MAX_Y;
    public static final ModConfigSpec.IntValue GROWTH_MAX_LIGHT;

    public static final ModConfigSpec.IntValue ANVIL_REPAIR_PERCENT;

    /**
     * Allowed range is POINTS to POINTS * 16, that is 6 to 96 shards.
     */
    public static final ModConfigSpec.IntValue SHARD_COST;
    public static final ModConfigSpec.IntValue RITUAL_SECONDS;

    /** An Umbral Heart already holds this many of those shards. */
    public static final int UMBRAL_HEART_SHARDS = 24;

    /** The altar's hexagram has this many points. */
    public static final int POINTS = 6;

    static {
        // Every push below is matched by a pop before the next section opens, so each value lands
        // in its intended section.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.translation(key("crystals")).push("crystals");
        // The range stops at 14, so some light level always counts as too bright.
        LIGHT_LIMIT = builder
                .comment("Umbracite crystals stand light up to this level; brighter light makes them crack and burst.",
                        "Tempered gear also counts this level and below as darkness.")
                .translation(key("lightLimit"))
                .defineInRange("lightLimit", 7, 0, 14);
        WARNING_TICKS = builder
                .comment("Ticks a crystal crackles in the light before it bursts (20 ticks = 1 second).")
                .translation(key("warningTicks"))
                .defineInRange("warningTicks", 24, 1, 200);
        LIGHT_BEARERS = builder
                .comment("Burning creatures, blazes, glow squids and anyone holding a torch, lantern or other light also count as light next to a crystal.")
                .translation(key("lightBearers"))
                .define("lightBearers", true);
        BEARER_RADIUS = builder
                .comment("How close (in blocks) such a light bearer has to come to break a crystal.")
                .translation(key("bearerRadius"))
                .defineInRange("bearerRadius", 3.0, 0.5, 8.0);
        BLINDNESS_SECONDS = builder
                .comment("Blindness from the black smoke of a bursting crystal, in seconds (0 = no blindness).")
                .translation(key("blindnessSeconds"))
                .defineInRange("blindnessSeconds", 3, 0, 60);
        BLINDNESS_RADIUS = builder
                .comment("Radius of the black smoke cloud, in blocks.")
                .translation(key("blindnessRadius"))
                .defineInRange("blindnessRadius", 4.0, 0.5, 16.0);
        builder.pop();

        builder.translation(key("growth")).push("growth");
        // With the default of 0, crystals grow only at Y 0 and below.
        GROWTH_MAX_Y = builder
                .comment("Budding Umbracite only grows crystals at or below this height.")
                .translation(key("growthMaxY"))
                .defineInRange("growthMaxY", 0, -2048, 2048);
        // Capped at 7. The default of 0 allows growth only into fully dark spots.
        GROWTH_MAX_LIGHT = builder
                .comment("Budding Umbracite only grows a crystal into a spot whose light level is at most this.")
                .translation(key("growthMaxLight"))
                .defineInRange("growthMaxLight", 0, 0, 7);
        builder.pop();

        builder.translation(key("anvil")).push("anvil");
        ANVIL_REPAIR_PERCENT = builder
                .comment("Durability restored per Umbracite Shard at the Umbral Anvil, in percent of the maximum.")
                .translation(key("repairPercent"))
                .defineInRange("repairPercent", 25, 1, 100);
        builder.pop();

        builder.translation(key("altar")).push("altar");
        // The default of 30 leaves 6 beyond a heart's 24, and shardsPerPoint(24) turns that into 1
        // shard per point.
        SHARD_COST = builder
                .comment("Umbracite Shards one tempering at the Umbral Altar costs in all. An Umbral Heart already holds 24 of them;",
                        "the hexagram takes the rest, the same number from each of its six points (at least one).")
                .translation(key("shardCost"))
                .defineInRange("shardCost", 30, POINTS, POINTS * 16);
        RITUAL_SECONDS = builder
                .comment("How long a tempering ritual at the Umbral Altar takes, in seconds.")
                .translation(key("ritualSeconds"))
                .defineInRange("ritualSeconds", 5, 1, 60);
        builder.pop();

        // Must run after every define, because the spec is built from what the builder holds at
        // this moment.
        SPEC = builder.build();
    }

    private ShadOreConfig() {}

    /**
     * For example, key("anvil") gives "shadore.configuration.anvil".
     */
    private static String key(String name) {
        return "shadore.configuration." + name;
    }

    /**
     * A config read that never fails: while the config is not loaded, the declared
     * default is the answer.
     */
    static int get(ModConfigSpec.IntValue value) {
        // Reading before the server config is loaded throws IllegalStateException, which is caught
        // below.
        try {
            return value.getAsInt();
        } catch (IllegalStateException notLoaded) {
            // Returns the value's declared default, for example 7 for lightLimit.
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

    public static int lightLimit() { return get(LIGHT_LIMIT); }

    public static int warningTicks() { return get(WARNING_TICKS); }

    public static boolean lightBearers() { return get(LIGHT_BEARERS); }

    public static double bearerRadius() { return get(BEARER_RADIUS); }

    /**
     * Seconds to ticks: the default of 3 gives 60 ticks, and 0 gives 0, meaning no blindness.
     */
    public static int blindnessTicks() { return get(BLINDNESS_SECONDS) * 20; }

    public static double blindnessRadius() { return get(BLINDNESS_RADIUS); }

    public static int growthMaxY() { return get(GROWTH_MAX_Y); }

    public static int growthMaxLight() { return get(GROWTH_MAX_LIGHT); }

    public static int anvilRepairPercent() { return get(ANVIL_REPAIR_PERCENT); }

    public static int shardCost() { return get(SHARD_COST); }

    /**
     * The default of 5 seconds gives 100 ticks, and the maximum of 60 gives 1200.
     */
    public static int ritualTicks() { return get(RITUAL_SECONDS) * 20; }

    /**
     * Shards each hexagram point supplies under the current cost: what remains after
     * the given heart shards, shared over the six points and rounded up, at least one.
     */
    public static int shardsPerPoint(int heartShards) {
        // This is negative when heartShards exceeds the cost, for example 6 - 24 = -18.
        int rest = shardCost() - heartShards;
        // Ceiling division by 6: a cost of 96 gives (72 + 5) / 6 = 12. A cost of 6 gives (-18 + 5)
        // / 6 = -2 under Java's truncation, which max lifts to 1.
        return Math.max(1, (rest + POINTS - 1) / POINTS);
    }
}
