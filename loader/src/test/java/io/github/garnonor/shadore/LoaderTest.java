/*
 * Checks how the loader maps game versions to implementation packages, what a client launch does
 * in this module, and how an unsupported version is refused.
 */
package io.github.garnonor.shadore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Rarity;
import net.neoforged.api.distmarker.Dist;
import standin.Launcher;

/** The loader, started through the stand-in launcher on the 26.3 stand-in, with no implementation in this module. */
class LoaderTest {

    @Test
    void mapsVersionsToImplementationPackages() {
        // The dots become underscores behind a v, so 1.21.1 maps to v1_21_1; 1.20.1 is not in the
        // supported list and gives null.
        assertEquals("v26_3", MinecraftVersion.implementationFor("26.3"));
        assertEquals("v1_21_1", MinecraftVersion.implementationFor("1.21.1"));
        assertNull(MinecraftVersion.implementationFor("1.20.1"));
    }

    @Test
    void supportedVersionWithoutItsImplementationFailsAfterTheEnumExtension(@TempDir Path gameDir) {
        // A client launch ends in an IllegalStateException naming the v26_3 implementation.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> Launcher.launch(Dist.CLIENT, gameDir));
        assertEquals("ShadOre: the v26_3 implementation is missing from this jar", e.getMessage());

        // The echo_bound rarity was still added before the failure: it is among Rarity.values(),
        // namespaced shadore, with its own text colour.
        Rarity echoBound = ShadOreRarity.echoBound();
        assertTrue(Rarity.values().contains(echoBound));
        assertEquals("shadore:echo_bound", echoBound.getSerializedName());
        assertEquals(0x3FD6CF, echoBound.getStyleModifier().apply(Style.EMPTY).getColor());
    }

    /** A game jar of another version: its version.json stands first on the class path. */
    @Test
    void unsupportedVersionIsRefusedWithTheSupportedList(@TempDir Path game) throws Exception {
        // The game directory goes first in the URL list, so a lookup of version.json on this
        // loader finds this file, with id 1.20.1, before any other.
        Files.writeString(game.resolve("version.json"), "{\"id\": \"1.20.1\"}");
        List<URL> urls = new ArrayList<>(List.of(game.toUri().toURL()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        // With the platform loader as parent, Dist and Launcher load afresh from this class path;
        // Dist comes from the same loader so the reflective signature matches.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            Class<?> dist = loader.loadClass(Dist.class.getName());
            Object client = dist.getField("CLIENT").get(null);
            // Reflection wraps the thrown exception, so the message is read from the cause; it
            // lists the supported versions in declared order.
            InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> loader
                    .loadClass(Launcher.class.getName()).getMethod("launch", dist, Path.class).invoke(null, client, game));
            assertEquals("ShadOre does not support Minecraft 1.20.1. Supported versions: 1.21.1, 26.1, 26.2, 26.3",
                    e.getCause().getMessage());
        }
    }
}
