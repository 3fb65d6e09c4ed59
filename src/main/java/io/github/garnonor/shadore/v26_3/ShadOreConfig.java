/*
 * Declares one NeoForge config spec in a static block, with the values grouped into crystals,
 * growth, anvil and altar sections. The getters read the loaded values and fall back to each
 * value's default while the config is not yet loaded. Some getters convert seconds to ticks at 20
 * per second. shardsPerPoint splits the altar's shard cost between the Umbral Heart and the six
 * hexagram points.
 */
package io.github.garnonor.shadore.v26_3;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Synced NeoForge server config for the knobs that tune gameplay. */
public final class ShadOreConfig {
    /**
     * Assigned only after every value below is defined. Entrypoint registers it under the file
     * name shadore-server.toml.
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

    /**
     * 24 shards, which counts against SHARD_COST when shardsPerPoint is given this as heartShards.
     */
    public static final int UMBRAL_HEART_SHARDS = 4 * 6;

    /**
     * Divisor in shardsPerPoint and the lower bound of shardCost.
     */
    public static final int POINTS = 6;

    static {
        // Each push opens a section whose keys nest under it, such as crystals.lightLimit. It must
        // be matched by a pop before the next section is pushed and before build.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.translation("shadore.configuration.crystals").push("crystals");
        // Capped at 14, while growth light is capped at 7. Crystals can therefore tolerate more
        // light than budding growth will accept.
        LIGHT_LIMIT = b
                .comment("Umbracite crystals stand light up to this level; brighter light makes them crack and burst.",
                        "Tempered gear also counts this level and below as darkness.")
                .translation("shadore.configuration.lightLimit")
                .defineInRange("lightLimit", 7, 0, 14);
        WARNING_TICKS = b
                .comment("Ticks a crystal crackles in the light before it bursts (20 ticks = 1 second).")
                .translation("shadore.configuration.warningTicks")
                .defineInRange("warningTicks", 24, 1, 200);
        LIGHT_BEARERS = b
                .comment("Burning creatures, blazes, glow squids and anyone holding a torch, lantern or other light "
                        + "also count as light next to a crystal.")
                .translation("shadore.configuration.lightBearers")
                .define("lightBearers", true);
        BEARER_RADIUS = b
                .comment("How close (in blocks) such a light bearer has to come to break a crystal.")
                .translation("shadore.configuration.bearerRadius")
                .defineInRange("bearerRadius", 3.0, 0.5, 8.0);
        BLINDNESS_SECONDS = b
                .comment("Blindness from the black smoke of a bursting crystal, in seconds (0 = no blindness).")
                .translation("shadore.configuration.blindnessSeconds")
                .defineInRange("blindnessSeconds", 3, 0, 60);
        BLINDNESS_RADIUS = b
                .comment("Radius of the black smoke cloud, in blocks.")
                .translation("shadore.configuration.blindnessRadius")
                .defineInRange("blindnessRadius", 4.0, 0.5, 16.0);
        b.pop();

        b.translation("shadore.configuration.growth").push("growth");
        GROWTH_MAX_Y = b
                .comment("Budding Umbracite only grows crystals at or below this height.")
                .translation("shadore.configuration.growthMaxY")
                .defineInRange("growthMaxY", 0, -2048, 2048);
        GROWTH_MAX_LIGHT = b
                .comment("Budding Umbracite only grows a crystal into a spot whose light level is at most this.")
                .translation("shadore.configuration.growthMaxLight")
                .defineInRange("growthMaxLight", 0, 0, 7);
        b.pop();

        b.translation("shadore.configuration.anvil").push("anvil");
        ANVIL_REPAIR_PERCENT = b
                .comment("Durability restored per Umbracite Shard at the Umbral Anvil, in percent of the maximum.")
                .translation("shadore.configuration.repairPercent")
                .defineInRange("repairPercent", 25, 1, 100);
        b.pop();

        b.translation("shadore.configuration.altar").push("altar");
        // The message text embeds UMBRAL_HEART_SHARDS. With the default of 30, the points owe 6
        // shards in total.
        SHARD_COST = b
                .comment("Umbracite Shards one tempering at the Umbral Altar costs in all. An Umbral Heart already holds "
                        + UMBRAL_HEART_SHARDS + " of them;",
                        "the hexagram takes the rest, the same number from each of its six points (at least one).")
                .translation("shadore.configuration.shardCost")
                .defineInRange("shardCost", 30, POINTS, 96);
        RITUAL_SECONDS = b
                .comment("How long a tempering ritual at the Umbral Altar takes, in seconds.")
                .translation("shadore.configuration.ritualSeconds")
                .defineInRange("ritualSeconds", 5, 1, 60);
        b.pop();

        // The spec is built last, after all sections have been popped. Otherwise the values
        // defined above would not be part of it.
        SPEC = b.build();
    }

    private ShadOreConfig() {}

    /**
     * Reading a value before the config has loaded throws IllegalStateException. The spec's
     * default is then returned, so callers always get a number. The double and boolean overloads
     * below follow the same rule.
     */
    static int get(ModConfigSpec.IntValue value) {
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

    public static int lightLimit() { return get(LIGHT_LIMIT); }
    public static int warningTicks() { return get(WARNING_TICKS); }
    public static boolean lightBearers() { return get(LIGHT_BEARERS); }
    public static double bearerRadius() { return get(BEARER_RADIUS); }
    /**
     * Converts seconds to ticks: the default 3 seconds gives 60 ticks, and 0 gives 0.
     */
    public static int blindnessTicks() { return get(BLINDNESS_SECONDS) * 20; }
    public static double blindnessRadius() { return get(BLINDNESS_RADIUS); }
    public static int growthMaxY() { return get(GROWTH_MAX_Y); }
    public static int growthMaxLight() { return get(GROWTH_MAX_LIGHT); }
    public static int anvilRepairPercent() { return get(ANVIL_REPAIR_PERCENT); }
    public static int shardCost() { return get(SHARD_COST); }
    /**
     * The default 5 seconds gives 100 ticks.
     */
    public static int ritualTicks() { return get(RITUAL_SECONDS) * 20; }

    /**
     * Divides the cost not covered by heartShards across the POINTS points, rounding up, with a
     * minimum of one per point.
     */
    public static int shardsPerPoint(int heartShards) {
        int rest = shardCost() - heartShards;
        // Adding POINTS - 1 makes the division round up. With a cost of 30 and 24 heart shards,
        // rest is 6 and the result is 1. With a cost of 40, rest is 16 and (16+5)/6 is 3, so the
        // points give 18. With a cost of 6, rest is -18 and (-13)/6 truncates to -2, so Math.max
        // raises it to 1.
        return Math.max(1, (rest + POINTS - 1) / POINTS);
    }
}
