// Stand-in for Minecraft's FeatureConfiguration (26.1, 26.2, 1.21.1): the settings a configured feature gives its feature.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
