package io.github.garnonor.shadore;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thin loader-side entrypoint. Detects the running Minecraft version, loads the matching
 * {@link ShadOreEntrypoint} implementation, and hands over the mod-loading context.
 * All version-sensitive code lives in the implementation modules; this class references none of it.
 */
@Mod(ShadOre.MOD_ID)
public final class ShadOre {
    public static final String MOD_ID = "shadore";
    public static final Logger LOGGER = LoggerFactory.getLogger("ShadOre");

    public ShadOre(IEventBus modBus, ModContainer container, Dist dist) {
        String version = MinecraftVersion.detect();
        String implementation = MinecraftVersion.implementationFor(version);
        // implementationFor returns null for a version with no implementation, so loading stops
        // here and lists the supported versions, instead of failing later on a class lookup.
        if (implementation == null) {
            throw new IllegalStateException("ShadOre does not support Minecraft " + version
                    + ". Supported versions: " + String.join(", ", MinecraftVersion.supported()));
        }
        LOGGER.info("ShadOre: running the {} implementation on Minecraft {}", implementation, version);

        ShadOreEntrypoint entrypoint;
        try {
            // The class name comes from the implementation's package, so "v1_21_1" loads
            // io.github.garnonor.shadore.v1_21_1.Entrypoint. Passing true initialises the class
            // before it is used.
            Class<?> loaded = Class.forName("io.github.garnonor.shadore." + implementation + ".Entrypoint",
                    true, ShadOre.class.getClassLoader());
            // The implementation needs a no-argument constructor. A missing class or constructor
            // both end in the "missing from this jar" error below.
            entrypoint = (ShadOreEntrypoint) loaded.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ShadOre: the " + implementation
                    + " implementation is missing from this jar", e);
        }
        entrypoint.init(modBus, container, dist);
    }
}
