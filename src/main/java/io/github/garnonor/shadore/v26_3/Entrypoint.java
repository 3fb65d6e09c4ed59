/*
 * Sets up the 26.3 content on the mod event bus during mod construction. Each registry holder is
 * attached to the bus. Two listeners are added: one registers item-transfer capabilities and one
 * adds a built-in client assets pack. The gameplay config is registered as a SERVER config. The
 * client-only setup runs only when the dist is the client.
 */
package io.github.garnonor.shadore.v26_3;

import io.github.garnonor.shadore.ShadOreEntrypoint;
import io.github.garnonor.shadore.v26_3.block.AltarItems;
import io.github.garnonor.shadore.v26_3.block.AnvilItems;
import io.github.garnonor.shadore.v26_3.block.UmbralAltarBlockEntity;
import io.github.garnonor.shadore.v26_3.client.ClientSetup;
import io.github.garnonor.shadore.v26_3.event.Perks;
import io.github.garnonor.shadore.v26_3.network.EchoPayload;
import io.github.garnonor.shadore.v26_3.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_3.registry.ModBlocks;
import io.github.garnonor.shadore.v26_3.registry.ModCreativeTabs;
import io.github.garnonor.shadore.v26_3.registry.ModFeatures;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModMenus;
import io.github.garnonor.shadore.v26_3.registry.ModParticles;
import io.github.garnonor.shadore.v26_3.registry.ModRecipes;
import io.github.garnonor.shadore.v26_3.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;

/** The 26.3 entrypoint: registries, configs and, on the client, the client setup. */
public final class Entrypoint implements ShadOreEntrypoint {
    /** Path of the built-in 26.3 assets pack (see {@link #addAssetsPack}). */
    private static final String ASSETS_PACK = "resourcepacks/shadore_assets_26_3";

    @Override
    public void init(IEventBus modBus, ModContainer container, Dist dist) {
        // Attaching a holder to the bus makes its entries register when the game fires the
        // registry events. The entries are not created at this call.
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
        // The listeners are only queued here. Their bodies run later, when the bus posts the
        // capability and pack-finder events.
        modBus.addListener(Entrypoint::registerItemHandlers);
        modBus.addListener(Entrypoint::addAssetsPack);

        // SERVER: the server's values are sent to joining clients, so both sides read the same
        // gameplay numbers.
        container.registerConfig(ModConfig.Type.SERVER, ShadOreConfig.SPEC, "shadore-server.toml");
        // Called once per init, after the config spec is registered.
        Perks.register();

        // Client-side classes are reached only behind this check. A dedicated server never calls
        // ClientSetup.
        if (dist.isClient()) {
            ClientSetup.init(modBus, container);
        }
    }

    /**
     * Both registrations expose item access under the block-facing item capability. The altar gets
     * a fresh sided view for each query, and `side` may be null for an unsided view. The anvil is
     * looked up through AnvilItems.at, which returns the same handler for the same level and
     * position.
     */
    private static void registerItemHandlers(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.Item.BLOCK,
                ModBlockEntities.UMBRAL_ALTAR.get(),
                (altar, side) -> new AltarItems(altar, side));

        // The anvil is registered by block rather than by block entity because its shards live in
        // the block state's CHARGE property. The state and blockEntity arguments of the lambda go
        // unused.
        event.registerBlock(
                Capabilities.Item.BLOCK,
                (level, pos, state, blockEntity, side) -> AnvilItems.at(level, pos),
                ModBlocks.UMBRAL_ANVIL.get());
    }

    /** Adds the built-in client resource pack holding the 26.3 assets, placed on top. */
    private static void addAssetsPack(AddPackFindersEvent event) {
        // The pack is resolved from the given path in the shadore namespace. The true flag marks
        // it always active. TOP places it above other packs, so its assets override theirs.
        event.addPackFinders(
                Identifier.fromNamespaceAndPath("shadore", ASSETS_PACK),
                PackType.CLIENT_RESOURCES,
                Component.literal("ShadOre 26.3 assets"),
                PackSource.BUILT_IN,
                true,
                Pack.Position.TOP);
    }
}
