// Stand-in for NeoForge's ICapabilityProvider: gives an object's (here a block entity's) capability for a context.
package net.neoforged.neoforge.capabilities;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable T getCapability(O object, C context);
}
