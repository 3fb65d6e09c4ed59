/*
 * Launches the mod on the client in a temporary game directory and checks what registration left
 * behind. That covers the altar block under its id, the creative tab listing every item, and the
 * item capability on the altar and anvil only. It also covers the single asset pack, no load
 * errors, the server config file, the echo payload sent to clients, the menu screen and the glyph
 * particle provider.
 */
package io.github.garnonor.shadore.v26_3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.github.garnonor.shadore.v26_3.registry.ModBlocks;
import io.github.garnonor.shadore.v26_3.registry.ModCreativeTabs;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModMenus;
import io.github.garnonor.shadore.v26_3.registry.ModParticles;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import standin.Host;
import standin.Launcher;

/** 26.3 loaded on the client through the launcher: every register fills and the client setup registers. */
class ClientLoadTest {

    @Test
    void loadsEverythingOnTheClient(@TempDir Path gameDir) {
        Host host = Launcher.launch(Dist.CLIENT, gameDir);

        assertEquals(ModBlocks.UMBRAL_ALTAR.get(), BuiltInRegistries.BLOCK.getValue(Identifier.fromNamespaceAndPath("shadore", "umbral_altar")));
        assertEquals(ModItems.all(), Host.tabContents(ModCreativeTabs.MAIN.get()).stream().map(ItemStack::getItem).toList());
        // Set equality: any other block registered for the item capability would fail this check.
        assertEquals(java.util.Set.of(ModBlocks.UMBRAL_ALTAR.get(), ModBlocks.UMBRAL_ANVIL.get()), Capabilities.Item.BLOCK.blocks());
        // Exactly one resource pack is added.
        assertEquals(List.of("mod/shadore:resourcepacks/shadore_assets_26_3"), host.packs.stream().map(Object::toString).toList());
        assertEquals(List.of(), host.errors);
        // Only the first registered config is checked; it must be of server type.
        ModConfig config = host.container.getConfigs().get(0);
        assertEquals(ModConfig.Type.SERVER, config.getType());
        assertEquals("shadore-server.toml", config.getFileName());
        // Only the first registrar's first client-bound payload is checked, by its id.
        assertEquals(Identifier.fromNamespaceAndPath("shadore", "echo"), host.payloads.registrars().get(0).toClient().get(0).type().id());
        // Exactly one screen is registered, and the glyph particle has a provider.
        assertTrue(host.screens.count() == 1 && host.particles.provider(ModParticles.UMBRAL_GLYPH.get()) != null);
        assertNotNull(ModMenus.UMBRAL_ALTAR.get());
    }
}
