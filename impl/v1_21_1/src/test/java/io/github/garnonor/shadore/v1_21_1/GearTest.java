/*
 * Checks the mod's gear against its vanilla counterparts. Tool and armour durability is three
 * times the vanilla value and armour defence is equal. Repairs accept umbracite shards, and the
 * armour material names two layers. Rarity and fire resistance differ by tier. It ends by asking
 * three pieces of headgear or footwear whether they keep piglins neutral.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v1_21_1.content.Tier;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** Job 11: gear of Tier's tool tiers and ModArmorMaterials' materials, tripled; gloom-gold armour keeps piglins neutral. */
class GearTest {

    private static ItemStack item(String id) {
        // The item is resolved from a namespaced id string such as shadore:shadow_iron_pickaxe.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    @Test
    void gearIsTheVanillaTwinTripledAndGloomGoldKeepsPiglinsNeutral() {
        // This call launches the game, so the registries are filled before any lookup below.
        Game.host();
        ItemStack pick = item("shadore:shadow_iron_pickaxe");
        assertEquals(3 * item("minecraft:iron_pickaxe").getMaxDamage(), pick.getMaxDamage());
        assertEquals(new ItemAttributeModifiers(5, -2.4F), item("shadore:shadow_iron_sword").get(DataComponents.ATTRIBUTE_MODIFIERS));
        // The shadow-iron tool tier's repair ingredient must accept an umbracite shard.
        assertTrue(Tier.SHADOW_IRON.tool().getRepairIngredient().test(new ItemStack(ModItems.UMBRACITE_SHARD.get())));

        ItemStack chest = item("shadore:void_diamond_chestplate");
        ItemStack vanilla = item("minecraft:diamond_chestplate");
        assertEquals(3 * vanilla.getMaxDamage(), chest.getMaxDamage());
        ArmorItem armor = (ArmorItem) chest.getItem();
        assertSame(ModArmorMaterials.of(Tier.VOID_DIAMOND), armor.getMaterial());
        // Defence is copied unchanged; only durability is tripled.
        assertEquals(((ArmorItem) vanilla.getItem()).getDefense(), armor.getDefense());
        assertTrue(armor.getMaterial().value().repairIngredient().get().test(new ItemStack(ModItems.UMBRACITE_SHARD.get())));
        assertEquals(List.of("shadore:void_diamond_shell", "shadore:void_diamond_glow"),
                armor.getMaterial().value().layers().stream().map(l -> l.assetName().toString()).toList());

        ItemStack echo = item("shadore:echo_bound_hoe");
        assertEquals(ShadOreRarity.echoBound(), echo.getRarity());
        assertEquals(Rarity.EPIC, item("shadore:abyssal_netherite_axe").getRarity());
        // The echo-bound hoe resists fire and the void-diamond hoe does not.
        assertTrue(echo.has(DataComponents.FIRE_RESISTANT) && !item("shadore:void_diamond_hoe").has(DataComponents.FIRE_RESISTANT));

        ServerPlayer wearer = new ServerPlayer(Game.host().level, "p");
        for (String id : List.of("shadore:gloom_gold_boots", "minecraft:golden_helmet", "shadore:shadow_iron_helmet")) {
            ItemStack stack = item(id);
            // The expected value is true unless the id contains "shadow": gloom-gold boots and the
            // vanilla golden helmet pacify piglins, the shadow-iron helmet does not.
            assertEquals(!id.contains("shadow"), stack.getItem().makesPiglinsNeutral(stack, wearer), id);
        }
    }
}
