// Stand-in for Minecraft's RegistryAccess (1.21.1, a HolderLookup.Provider): access to the registries by their keys.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /** The game's registries, BuiltInRegistries. */
    RegistryAccess BUILT_IN = BuiltInRegistries::lookup;

    <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key);
}
