package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;

import org.junit.jupiter.api.*;

import net.neoforged.api.distmarker.Dist;
import standin.Launcher;

/** The server config: defaults before it loads, then the values of shadore-server.toml, kept within their ranges. */
class ConfigTest {
    @BeforeAll
    static void launchWithAConfigFile() throws IOException {
        assertEquals(7, ShadOreConfig.lightLimit());
        assertEquals(100, ShadOreConfig.ritualTicks());
        assertEquals(1, ShadOreConfig.shardsPerPoint(ShadOreConfig.UMBRAL_HEART_SHARDS));

        Path gameDir = Files.createTempDirectory("shadore");
        Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("shadore-server.toml"), String.join("\n",
                "[crystals]", "lightLimit = 3", "lightBearers = false", "bearerRadius = 5.5", "warningTicks = 500",
                "blindnessSeconds = \"long\"", "[growth]", "growthMaxLight = -3", "[anvil]", "repairPercent = 50",
                "[altar]", "shardCost = 42", "ritualSeconds = 2", ""));
        Launcher.launch(Dist.CLIENT, gameDir);
    }

    @Test
    void readsTheFileAndCorrectsWhatItCannotTake() {
        assertEquals(3, ShadOreConfig.lightLimit());
        assertFalse(ShadOreConfig.lightBearers());
        assertEquals(5.5, ShadOreConfig.bearerRadius());
        assertEquals(50, ShadOreConfig.anvilRepairPercent());
        assertEquals(42, ShadOreConfig.shardCost());
        assertEquals(40, ShadOreConfig.ritualTicks());
        // Out of range: to the nearest bound; of the wrong type: the default; left out: the default.
        assertEquals(200, ShadOreConfig.warningTicks());
        assertEquals(0, ShadOreConfig.growthMaxLight());
        assertEquals(60, ShadOreConfig.blindnessTicks());
        assertEquals(0, ShadOreConfig.growthMaxY());
        // (42 - 24) / 6 = 3 a point; a larger rest rounds up, none or less still asks for 1.
        assertEquals(3, ShadOreConfig.shardsPerPoint(24));
        assertEquals(4, ShadOreConfig.shardsPerPoint(23));
        assertEquals(7, ShadOreConfig.shardsPerPoint(0));
        assertEquals(1, ShadOreConfig.shardsPerPoint(42));
        assertEquals(1, ShadOreConfig.shardsPerPoint(96));
    }
}
