/*
 * Hooks client-only features into the two event buses at mod construction. The mod bus gets the
 * listeners that register menu screens and particle providers, and the game bus gets the item
 * tooltip listener. Echo-sight adds its own listeners through EchoSight.init. init has to run
 * before those registration events fire, because a listener added afterwards never sees them.
 */
package io.github.garnonor.shadore.v26_2.client;

import io.github.garnonor.shadore.v26_2.registry.ModMenus;
import io.github.garnonor.shadore.v26_2.registry.ModParticles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/** Client-side wiring: config screen, tooltips, menu screens, particles and echo-sight. */
public final class ClientSetup {
	private ClientSetup() {}

	public static void init(IEventBus modBus, ModContainer container) {
		// Lets the mod list open NeoForge's generic configuration screen for this container's
		// registered configs.
		container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
		NeoForge.EVENT_BUS.addListener(Tooltips::onItemTooltip);
		modBus.addListener(ClientSetup::registerScreens);
		modBus.addListener(ClientSetup::registerParticles);
		EchoSight.init(modBus);
	}

	private static void registerScreens(RegisterMenuScreensEvent event) {
		// Binds the altar menu type to its screen, so the client opens UmbralAltarScreen whenever
		// that menu is opened.
		event.register(ModMenus.UMBRAL_ALTAR.get(), (menu, inventory, title) -> new UmbralAltarScreen(menu, inventory, title));
	}

	private static void registerParticles(RegisterParticleProvidersEvent event) {
		event.registerSpriteSet(ModParticles.UMBRAL_GLYPH.get(), UmbralGlyphProvider::new);
	}
}
