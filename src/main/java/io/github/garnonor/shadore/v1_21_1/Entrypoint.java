/*
 * Wires the 1.21.1 content into NeoForge during mod construction: init attaches every deferred
 * register and the network payload to the mod bus, subscribes listeners that later supply
 * item-handler capabilities and the built-in packs, registers the server config, calls
 * Perks.register, and runs client setup only on the physical client.
 */
package io.github.garnonor.shadore.v1_21_1;

import io.github.garnonor.shadore.ShadOre;
import io.github.garnonor.shadore.ShadOreEntrypoint;
import io.github.garnonor.shadore.v1_21_1.block.AltarItems;
import io.github.garnonor.shadore.v1_21_1.block.AnvilItems;
import io.github.garnonor.shadore.v1_21_1.client.ClientSetup;
import io.github.garnonor.shadore.v1_21_1.event.Perks;
import io.github.garnonor.shadore.v1_21_1.network.EchoPayload;
import io.github.garnonor.shadore.v1_21_1.registry.ModArmorMaterials;
import io.github.garnonor.shadore.v1_21_1.registry.ModBlockEntities;
import io.github.garnonor.shadore.v1_21_1.registry.ModBlocks;
import io.github.garnonor.shadore.v1_21_1.registry.ModCreativeTabs;
import io.github.garnonor.shadore.v1_21_1.registry.ModFeatures;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;
import io.github.garnonor.shadore.v1_21_1.registry.ModMenus;
import io.github.garnonor.shadore.v1_21_1.registry.ModParticles;
import io.github.garnonor.shadore.v1_21_1.registry.ModRecipes;
import io.github.garnonor.shadore.v1_21_1.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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
 * 1.21.1 implementation: registers content, item-handler capabilities, the built-in packs and the config.
 */
public final class Entrypoint implements ShadOreEntrypoint {

    /**
     * Paths inside the mod's own files, paired with the shadore namespace in addCompatPack:
     * COMPAT_PACK is added as server data, ASSETS_PACK as client resources.
     */
    private static final String COMPAT_PACK = "resourcepacks/shadore_compat_1_21_1";
    private static final String ASSETS_PACK = "resourcepacks/shadore_assets_1_21_1";

    @Override
    public void init(IEventBus modBus, ModContainer container, Dist dist) {
        // Each call attaches a deferred register to the mod bus so its entries are created when
        // NeoForge fires the registry events; entries of a register left out here are never
        // created.
        ModBlocks.BLOCKS.register(modBus);
        ModArmorMaterials.MATERIALS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModFeatures.FEATURES.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModRecipes.TYPES.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        EchoPayload.register(modBus);

        modBus.addListener(Entrypoint::registerItemHandlers);
        modBus.addListener(Entrypoint::addCompatPack);
        // As a SERVER config its values load when a server starts; until then the ShadOreConfig
        // getters return the spec defaults.
        container.registerConfig(ModConfig.Type.SERVER, ShadOreConfig.SPEC);
        Perks.register();

        // Keeps client-only setup off dedicated servers.
        if (dist.isClient()) {
            ClientSetup.init(modBus, container);
        }
    }

    /**
     * The altar handler is built from its block entity and the queried side. The anvil is
     * registered as a plain block whose lambda ignores state, block entity and side, so its
     * handler depends only on level and position. Each query constructs a fresh handler.
     */
    private static void registerItemHandlers(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.UMBRAL_ALTAR.get(),
                (altar, side) -> new AltarItems(altar, side));
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, entity, side) -> new AnvilItems(level, pos),
                ModBlocks.UMBRAL_ANVIL.get());
    }

    /**
     * Both packs are always active and placed at the top of the pack order, so their contents take
     * priority over packs below them.
     */
    private static void addCompatPack(AddPackFindersEvent event) {
        event.addPackFinders(ResourceLocation.fromNamespaceAndPath(ShadOre.MOD_ID, COMPAT_PACK),
                PackType.SERVER_DATA, Component.literal("ShadOre 1.21.1 data"), PackSource.BUILT_IN, true, Pack.Position.TOP);
        event.addPackFinders(ResourceLocation.fromNamespaceAndPath(ShadOre.MOD_ID, ASSETS_PACK),
                PackType.CLIENT_RESOURCES, Component.literal("ShadOre 1.21.1 assets"), PackSource.BUILT_IN, true, Pack.Position.TOP);
    }
}
