package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.Capabilities;
import standin.*;

/** 1.21.1 loaded on the client through the launcher: every register fills, its packs load, the client setup registers. */
class ClientLoadTest {

    @Test
    void loadsEverythingOnTheClient(@TempDir Path gameDir) {
        Host host = Launcher.launch(Dist.CLIENT, gameDir);

        assertEquals(ModItems.all(), Host.tabContents(ModCreativeTabs.MAIN.get()).stream().map(ItemStack::getItem).toList());
        // The materials register before the items that name them.
        assertEquals(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ARMOR_MATERIAL, BuiltInRegistries.ITEM),
                BuiltInRegistries.registries().subList(0, 3));
        assertEquals(Tier.VOID_DIAMOND.armorMaterial(), BuiltInRegistries.ARMOR_MATERIAL.get(ResourceLocation.fromNamespaceAndPath("shadore", "void_diamond")));
        assertEquals(Set.of(ModBlocks.UMBRAL_ALTAR.get(), ModBlocks.UMBRAL_ANVIL.get()), Capabilities.ItemHandler.BLOCK.blocks());
        assertEquals(List.of("mod/shadore:resourcepacks/shadore_assets_1_21_1", "mod/shadore:resourcepacks/shadore_compat_1_21_1"),
                host.packs.stream().map(Object::toString).toList());
        // The compat pack's 45 tempering recipes replace the jar's, and its filter hides the jar's spear recipes (1.21.1
        // has no spears). The tags that name spears or the copper torch load without them; the game's is_fire stays whole.
        assertEquals(45, host.level.getServer().getRecipeManager().getRecipes().size());
        assertEquals(List.of(), host.errors);
        assertEquals(List.of(45, 12), List.of(BuiltInRegistries.ITEM.getTagOrEmpty(ModTags.TEMPERED).size(),
                BuiltInRegistries.ITEM.getTagOrEmpty(ModTags.LIGHT_SOURCES).size()));
        assertEquals(6, BuiltInRegistries.lookup(Registries.DAMAGE_TYPE).getTagOrEmpty(DamageTypeTags.IS_FIRE).size());
        ModConfig config = host.container.getConfigs().get(0);
        assertEquals(ModConfig.Type.SERVER, config.getType());
        assertEquals("shadore-server.toml", config.getFileName());
        assertTrue(host.screens.count() == 1 && host.particles.provider(ModParticles.UMBRAL_GLYPH.get()) != null);
    }
}
