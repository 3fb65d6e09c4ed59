package io.github.garnonor.shadore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonParser;

/**
 * The running Minecraft version and the implementation package that serves it.
 */
public final class MinecraftVersion {
    private static final List<String> SUPPORTED = List.of("1.21.1", "26.1", "26.2", "26.3");

    private MinecraftVersion() {
    }

    /** Reads the version the game's own jar names in the version.json at its root. */
    public static String detect() {
        try (InputStream in = MinecraftVersion.class.getClassLoader().getResourceAsStream("version.json")) {
            if (in == null) {
                throw new IllegalStateException("ShadOre: the game jar has no version.json");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("id").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The implementation package for a version, such as "v26_3" for 26.3, or null when none serves it. */
    public static String implementationFor(String version) {
        return SUPPORTED.contains(version) ? "v" + version.replace('.', '_') : null;
    }

    public static List<String> supported() {
        return SUPPORTED;
    }
}
