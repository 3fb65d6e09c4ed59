/*
 * Sets up the client side of the mod at startup. init registers a configuration screen factory
 * with the mod container and hooks item tooltips on the game event bus. On the mod bus it adds
 * listeners that bind the altar menu to its screen and the glyph particle to its sprite-based
 * provider. It then passes the mod bus to EchoSight for its own listeners.
 */
package io.github.garnonor.shadore.v1_21_1.client;

import io.github.garnonor.shadore.v1_21_1.registry.ModMenus;
import io.github.garnonor.shadore.v1_21_1.registry.ModParticles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientSetup {
    private ClientSetup() {
    }

    /**
     * This only registers hooks; registerScreens and registerParticles run later, when the mod bus
     * fires their events.
     */
    public static void init(IEventBus modBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        NeoForge.EVENT_BUS.addListener(Tooltips::onItemTooltip);

        modBus.addListener(ClientSetup::registerScreens);
        modBus.addListener(ClientSetup::registerParticles);

        EchoSight.init(modBus);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.UMBRAL_ALTAR.get(),
                (menu, inventory, title) -> new UmbralAltarScreen(menu, inventory, title));
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.UMBRAL_GLYPH.get(),
                sprites -> new UmbralGlyphParticle.Provider(sprites));
    }
}
