/*
 * Defines the mod's server config and exposes its values through getters that do not fail before
 * loading. A static initialiser defines every value in four sections (crystals, growth, anvil and
 * altar) and then builds them into SPEC, which Entrypoint registers as the server config. Each
 * public getter reads through a package-private get overload that returns the spec default while
 * no config is loaded. The tick getters convert seconds at 20 ticks per second, and shardsPerPoint
 * splits the altar's remaining shard cost over the six hexagram points.
 */
package io.github.garnonor.shadore.v1_21_1;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Server-side balance knobs through NeoForge's config system. */
public final class ShadOreConfig {

    /**
     * Built only after every section has been popped, so it covers all the values defined in the
     * static block.
     */
    public static final ModConfigSpec SPEC;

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

    /** Shards an Umbral Heart already holds. */
    public static final int UMBRAL_HEART_SHARDS = 24;

    /** The hexagram's six points. */
    public static final int POINTS = 6;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // The translation call before push labels the section itself; each push is matched by the
        // pop that follows, or the later sections would nest inside this one.
        b.translation(key("crystals")).push("crystals");
        // The upper bound 14 keeps light level 15 above the limit at any setting.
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
                .defineInRange("bearerRadius", 3.0D, 0.5D, 8.0D);
        BLINDNESS_SECONDS = b
                .comment("Blindness from the black smoke of a bursting crystal, in seconds (0 = no blindness).")
                .translation(key("blindnessSeconds"))
                .defineInRange("blindnessSeconds", 3, 0, 60);
        BLINDNESS_RADIUS = b
                .comment("Radius of the black smoke cloud, in blocks.")
                .translation(key("blindnessRadius"))
                .defineInRange("blindnessRadius", 4.0D, 0.5D, 16.0D);
        b.pop();

        b.translation(key("growth")).push("growth");
        GROWTH_MAX_Y = b
                .comment("Budding Umbracite only grows crystals at or below this height.")
                .translation(key("growthMaxY"))
                .defineInRange("growthMaxY", 0, -2048, 2048);
        // The default 0 lets crystals grow only into spots with light level 0.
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
        // The range runs from POINTS to POINTS * 16, which is 6 to 96; the default 30 minus the
        // heart's 24 leaves 6, one per point.
        SHARD_COST = b
                .comment("Umbracite Shards one tempering at the Umbral Altar costs in all. An Umbral Heart already holds 24 of them;",
                        "the hexagram takes the rest, the same number from each of its six points (at least one).")
                .translation(key("shardCost"))
                .defineInRange("shardCost", 30, POINTS, POINTS * 16);
        RITUAL_SECONDS = b
                .comment("How long a tempering ritual at the Umbral Altar takes, in seconds.")
                .translation(key("ritualSeconds"))
                .defineInRange("ritualSeconds", 5, 1, 60);
        b.pop();

        SPEC = b.build();
    }

    private ShadOreConfig() {
    }

    /**
     * Builds the translation keys, e.g. key("lightLimit") gives
     * "shadore.configuration.lightLimit".
     */
    private static String key(String name) {
        return "shadore.configuration." + name;
    }

    /**
     * Reading a value throws while the config has not been loaded; the getters below then fall back
     * to the spec's default.
     */
    static int get(ModConfigSpec.IntValue value) {
        try {
            // Only IllegalStateException is caught; any other failure still propagates to the
            // caller.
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
     * Seconds times 20: the default 3 seconds gives 60 ticks, and 0 gives 0.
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
     * The default 5 seconds yields 100 ticks; the 1 to 60 range keeps the result between 20 and
     * 1200.
     */
    public static int ritualTicks() {
        return get(RITUAL_SECONDS) * 20;
    }

    /** Shards each hexagram point owes for one tempering, given how many the heart holds. */
    public static int shardsPerPoint(int heartShards) {
        // rest is the count the hexagram must supply; it goes negative when the heart holds more
        // than the cost, e.g. a cost of 6 with 24 heart shards gives -18.
        int rest = shardCost() - heartShards;
        // Adding POINTS - 1 rounds the split up, so the points together may pay more than rest:
        // cost 40 with 24 in the heart leaves 16, and (16 + 5) / 6 = 3 per point, 18 in all. A
        // negative rest gives 0 or less here, e.g. (-18 + 5) / 6 = -2, and Math.max lifts it to
        // the minimum of one per point.
        return Math.max(1, (rest + POINTS - 1) / POINTS);
    }
}
