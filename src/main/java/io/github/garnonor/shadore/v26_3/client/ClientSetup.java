/*
 * Registers the mod's client-only hooks: a config screen, a tooltip listener on the game bus, and
 * menu-screen and particle registration plus echo highlighting on the mod bus passed to init.
 */
package io.github.garnonor.shadore.v26_3.client;

import io.github.garnonor.shadore.v26_3.registry.ModMenus;
import io.github.garnonor.shadore.v26_3.registry.ModParticles;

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

	public static void init(IEventBus modBus, ModContainer container) {
		container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
		NeoForge.EVENT_BUS.addListener(Tooltips::onItemTooltip);
		modBus.addListener(ClientSetup::registerScreens);
		modBus.addListener(ClientSetup::registerParticles);
		EchoSight.init(modBus);
	}

	/**
	 * Ties the altar menu type to its screen, so opening that menu on the client shows
	 * UmbralAltarScreen.
	 */
	private static void registerScreens(RegisterMenuScreensEvent event) {
		event.register(ModMenus.UMBRAL_ALTAR.get(),
				(menu, inventory, title) -> new UmbralAltarScreen(menu, inventory, title));
	}

	private static void registerParticles(RegisterParticleProvidersEvent event) {
		// The provider gets the glyph's sprite set from the event.
		event.registerSpriteSet(ModParticles.UMBRAL_GLYPH.get(), UmbralGlyphProvider::new);
	}
}
