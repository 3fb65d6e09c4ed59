/*
 * Reads items from the built-in item registry by id and compares the mod's gear with the vanilla
 * item of the same kind. Max damage must be exactly three times the vanilla value, and the armour
 * value must match. The repairable component must name the tag that shards carry, and the
 * equipment asset and rarity must follow the tier.
 */
package io.github.garnonor.shadore.v26_1;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_1.registry.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;

/** Job 11: each registered gear piece is its vanilla twin with tripled durability, Umbral repair and its tier's rarity. */
class GearTest {

    private static ItemStack item(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)));
    }

    @Test
    void gearIsTheVanillaTwinTripledAndRepairedWithShards() {
        // Called only for its side effect: the host must be launched so the registry holds the
        // mod's items before any lookup.
        Game.host();
        ItemStack pick = item("shadore:shadow_iron_pickaxe");
        assertEquals(3 * item("minecraft:iron_pickaxe").getMaxDamage(), pick.getMaxDamage());
        assertEquals(ModTags.UMBRAL_REPAIR, pick.get(DataComponents.REPAIRABLE));
        assertTrue(new ItemStack(ModItems.UMBRACITE_SHARD.get()).is(ModTags.UMBRAL_REPAIR));
        ItemStack chest = item("shadore:void_diamond_chestplate");
        ItemStack vanilla = item("minecraft:diamond_chestplate");
        assertEquals(3 * vanilla.getMaxDamage(), chest.getMaxDamage());
        assertEquals(vanilla.get(DataComponents.ARMOR), chest.get(DataComponents.ARMOR));
        assertEquals(ModTags.UMBRAL_REPAIR, chest.get(DataComponents.REPAIRABLE));
        assertEquals("shadore:void_diamond", chest.get(DataComponents.EQUIPPABLE).assetId().identifier().toString());
        // The spear component is compared by equality with a list of nine floats, so any change in
        // a value or in their order fails.
        assertEquals(List.of(0.95F, 0.7F, 0.7F, 3.5F, 13.0F, 8.5F, 5.1F, 13.75F, 4.6F),
                item("shadore:gloom_gold_spear").get(DataComponents.SPEAR));

        ItemStack echo = item("shadore:echo_bound_hoe");
        assertEquals("shadore:echo_bound", echo.getRarity().getSerializedName());
        // The custom rarity is checked twice: by its serialized name and by equality with the
        // instance ShadOreRarity hands out.
        assertEquals(ShadOreRarity.echoBound(), echo.getRarity());
        assertEquals(Rarity.EPIC, item("shadore:abyssal_netherite_axe").getRarity());
        // Damage resistance is expected on Echo-Bound gear but not on Void Diamond gear.
        assertTrue(echo.has(DataComponents.DAMAGE_RESISTANT) && !item("shadore:void_diamond_hoe").has(DataComponents.DAMAGE_RESISTANT));
    }
}
