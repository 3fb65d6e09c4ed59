/*
 * Wires the mod into the loader during init. It attaches each content registry to the mod event
 * bus, registers the network payload, hooks two mod-bus listeners and registers the server config
 * and the perks. It runs client setup only on the client distribution. One listener exposes item
 * handlers for the Umbral Altar and the Umbral Anvil. The other adds two built-in packs from the
 * mod's own resources, one of server data and one of client assets. Both listeners run later, when
 * the loader posts their events, so init only registers them.
 */
package io.github.garnonor.shadore.v26_2;

import io.github.garnonor.shadore.ShadOreEntrypoint;
import io.github.garnonor.shadore.v26_2.block.AltarItems;
import io.github.garnonor.shadore.v26_2.block.AnvilItems;
import io.github.garnonor.shadore.v26_2.client.ClientSetup;
import io.github.garnonor.shadore.v26_2.event.Perks;
import io.github.garnonor.shadore.v26_2.network.EchoPayload;
import io.github.garnonor.shadore.v26_2.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_2.registry.ModBlocks;
import io.github.garnonor.shadore.v26_2.registry.ModCreativeTabs;
import io.github.garnonor.shadore.v26_2.registry.ModFeatures;
import io.github.garnonor.shadore.v26_2.registry.ModItems;
import io.github.garnonor.shadore.v26_2.registry.ModMenus;
import io.github.garnonor.shadore.v26_2.registry.ModParticles;
import io.github.garnonor.shadore.v26_2.registry.ModRecipes;
import io.github.garnonor.shadore.v26_2.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/** Registers the mod's content, capabilities, built-in packs and config. */
public final class Entrypoint implements ShadOreEntrypoint {

    /** Built-in data and asset packs added on top of the mod's own resources. */
    private static final String COMPAT_PACK = "resourcepacks/shadore_compat_26_1";
    private static final String ASSETS_PACK = "resourcepacks/shadore_assets_26_1";

    @Override
    public void init(IEventBus modBus, ModContainer container, Dist dist) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModFeatures.FEATURES.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModRecipes.TYPES.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModRecipes.DISPLAYS.register(modBus);
        EchoPayload.register(modBus);
        // Each listener is bound by its parameter type, so the loader calls registerItemHandlers
        // for RegisterCapabilitiesEvent and addCompatPack for AddPackFindersEvent.
        modBus.addListener(Entrypoint::registerItemHandlers);
        modBus.addListener(Entrypoint::addCompatPack);
        // Registered as a SERVER config; until it loads, ShadOreConfig's getters return each
        // value's default.
        container.registerConfig(ModConfig.Type.SERVER, ShadOreConfig.SPEC);
        Perks.register();
        // The distribution check keeps client-only setup from running on a dedicated server.
        if (dist.isClient()) ClientSetup.init(modBus, container);
    }

    private static void registerItemHandlers(RegisterCapabilitiesEvent event) {
        // Each capability query builds a fresh AltarItems that keeps the requested side, so each
        // face sees only its own slots.
        event.registerBlockEntity(Capabilities.Item.BLOCK,
                ModBlockEntities.UMBRAL_ALTAR.get(),
                (altar, side) -> new AltarItems(altar, side));
        // The anvil is registered by block, not by block entity. The entity argument is ignored,
        // and AnvilItems.at returns the one handler cached for that level and position.
        event.registerBlock(Capabilities.Item.BLOCK,
                (level, pos, state, entity, side) -> AnvilItems.at(level, pos),
                ModBlocks.UMBRAL_ANVIL.get());
    }

    private static void addCompatPack(AddPackFindersEvent event) {
        // alwaysActive is true and the position is TOP, so the pack is always enabled and sits
        // above the other packs, overriding their entries.
        event.addPackFinders(
                Identifier.fromNamespaceAndPath("shadore", COMPAT_PACK),
                PackType.SERVER_DATA,
                Component.literal("ShadOre 26.1-26.2 data"),
                PackSource.BUILT_IN, true, Pack.Position.TOP);
        event.addPackFinders(
                Identifier.fromNamespaceAndPath("shadore", ASSETS_PACK),
                PackType.CLIENT_RESOURCES,
                Component.literal("ShadOre 26.1-26.2 assets"),
                PackSource.BUILT_IN, true, Pack.Position.TOP);
    }
}
