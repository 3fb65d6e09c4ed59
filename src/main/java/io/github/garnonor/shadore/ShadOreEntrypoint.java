package io.github.garnonor.shadore;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/**
 * Entry point of one Minecraft-version-specific implementation, discovered reflectively.
 */
public interface ShadOreEntrypoint {

    /**
     * @param modBus    the mod's event bus
     * @param container the mod container, for registering config
     * @param dist      the physical side, to guard client-only setup on dedicated servers
     */
    void init(IEventBus modBus, ModContainer container, Dist dist);
}
