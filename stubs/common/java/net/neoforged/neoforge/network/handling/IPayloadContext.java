// Stand-in for NeoForge's IPayloadContext: what a payload handler is told about the payload it receives.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /** The player of the connection the payload came through. */
    Player player();
}
