// Stand-in for Minecraft's HolderLookup (1.21.1): lookups of registry entries; the mod names only its Provider.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries by their keys. */
    interface Provider {
    }
}
