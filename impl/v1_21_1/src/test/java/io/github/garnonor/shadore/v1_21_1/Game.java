package io.github.garnonor.shadore.v1_21_1;

import java.io.*;
import java.nio.file.Files;

import net.neoforged.api.distmarker.Dist;
import standin.*;

/** 1.21.1 started once on the client through the launcher; each test class runs in a JVM of its own. */
final class Game {
    private static Host host;

    private Game() {
    }

    static Host host() {
        if (host == null) {
            try {
                host = Launcher.launch(Dist.CLIENT, Files.createTempDirectory("shadore"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return host;
    }
}
