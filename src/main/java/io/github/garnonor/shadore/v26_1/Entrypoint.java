/*
 * Wires this version of the mod into NeoForge when it loads. init hands the mod event bus to each
 * registry holder and to the network payload, and adds two mod-bus listeners: one for item
 * capabilities and one for the built-in packs. It then registers the server config spec, calls
 * Perks.register, and on the client passes control to ClientSetup. registerItemHandlers calls
 * get() on block and block entity entries, so it relies on those registers being attached to the
 * bus first.
 */
package io.github.garnonor.shadore.v26_1;

import io.github.garnonor.shadore.ShadOreEntrypoint;
import io.github.garnonor.shadore.v26_1.block.AltarItems;
import io.github.garnonor.shadore.v26_1.block.AnvilItems;
import io.github.garnonor.shadore.v26_1.client.ClientSetup;
import io.github.garnonor.shadore.v26_1.event.Perks;
import io.github.garnonor.shadore.v26_1.network.EchoPayload;
import io.github.garnonor.shadore.v26_1.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_1.registry.ModBlocks;
import io.github.garnonor.shadore.v26_1.registry.ModCreativeTabs;
import io.github.garnonor.shadore.v26_1.registry.ModFeatures;
import io.github.garnonor.shadore.v26_1.registry.ModItems;
import io.github.garnonor.shadore.v26_1.registry.ModMenus;
import io.github.garnonor.shadore.v26_1.registry.ModParticles;
import io.github.garnonor.shadore.v26_1.registry.ModRecipes;
import io.github.garnonor.shadore.v26_1.registry.ModSounds;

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

/**
 * Registers this version's content, capabilities, built-in packs and config.
 */
public final class Entrypoint implements ShadOreEntrypoint {

    /** The built-in data pack. */
    private static final String COMPAT_PACK = "resourcepacks/shadore_compat_26_1";

    /** The built-in assets pack. */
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
        // Exposes the altar and anvil to hoppers and pipes through the item capability once the
        // capability event fires.
        modBus.addListener(Entrypoint::registerItemHandlers);
        // Adds this version's built-in data and assets packs when NeoForge asks for pack finders.
        modBus.addListener(Entrypoint::addCompatPack);
        // A server config.
        container.registerConfig(ModConfig.Type.SERVER, ShadOreConfig.SPEC);
        Perks.register();
        // ClientSetup is only reached on the physical client, so a dedicated server never runs it.
        if (dist.isClient()) {
            ClientSetup.init(modBus, container);
        }
    }

    /**
     * Exposes the Umbral Altar's slots per face and the Umbral Anvil's shard slot
     * through the item capability.
     */
    private static void registerItemHandlers(RegisterCapabilitiesEvent event) {
        // A new AltarItems is built for every query. A null side exposes every altar slot, and any
        // other side exposes only that face's slots.
        event.registerBlockEntity(Capabilities.Item.BLOCK, ModBlockEntities.UMBRAL_ALTAR.get(), (altar, side) -> new AltarItems(altar, side));
        // Registered on the block instead of a block entity because the anvil's charge lives in
        // its blockstate. AnvilItems.at returns one shared handler per level and position and
        // ignores the side.
        event.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, entity, side) -> AnvilItems.at(level, pos), ModBlocks.UMBRAL_ANVIL.get());
    }

    /**
     * This version's data and assets packs, both always on.
     */
    private static void addCompatPack(AddPackFindersEvent event) {
        // The true flag keeps the pack always enabled. Pack.Position.TOP places it above other
        // packs so that its entries take precedence.
        event.addPackFinders(
                Identifier.fromNamespaceAndPath("shadore", COMPAT_PACK),
                PackType.SERVER_DATA,
                Component.literal("ShadOre 26.1-26.2 data"),
                PackSource.BUILT_IN,
                true,
                Pack.Position.TOP);
        // Uses the same scheme as the data pack but as client resources, so it supplies assets
        // rather than data.
        event.addPackFinders(
                Identifier.fromNamespaceAndPath("shadore", ASSETS_PACK),
                PackType.CLIENT_RESOURCES,
                Component.literal("ShadOre 26.1-26.2 assets"),
                PackSource.BUILT_IN,
                true,
                Pack.Position.TOP);
    }
}
