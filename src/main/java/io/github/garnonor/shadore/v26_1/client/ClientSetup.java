/*
 * Wires up the client side. init registers a configuration screen factory for the mod container
 * and hooks item tooltips onto the game event bus. It also queues menu-screen and
 * particle-provider registration on the mod bus, then hands that same bus to EchoSight for its own
 * listeners.
 */
package io.github.garnonor.shadore.v26_1.client;

import io.github.garnonor.shadore.v26_1.registry.ModMenus;
import io.github.garnonor.shadore.v26_1.registry.ModParticles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientSetup {
    private ClientSetup() {}

    public static void init(IEventBus modBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        NeoForge.EVENT_BUS.addListener(Tooltips::onItemTooltip);
        modBus.addListener(ClientSetup::registerScreens);
        modBus.addListener(ClientSetup::registerParticles);
        EchoSight.init(modBus);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        // Menus opened from the UMBRAL_ALTAR menu type are shown with UmbralAltarScreen, built
        // from the menu, the player inventory and the title the menu supplies.
        event.register(ModMenus.UMBRAL_ALTAR.get(),
                (menu, inventory, title) -> new UmbralAltarScreen(menu, inventory, title));
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        // The glyph particle gets a sprite set, and UmbralGlyphProvider builds each particle from
        // those sprites.
        event.registerSpriteSet(ModParticles.UMBRAL_GLYPH.get(), UmbralGlyphProvider::new);
    }
}
