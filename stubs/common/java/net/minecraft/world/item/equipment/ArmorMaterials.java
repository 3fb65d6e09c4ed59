// Stand-in for Minecraft's ArmorMaterials: the vanilla armour materials the tiers build on.
package net.minecraft.world.item.equipment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;

public interface ArmorMaterials {
    ArmorMaterial IRON = vanilla("iron", 15, 2, 5, 6, 2, 9, 0.0F, 0.0F, EquipmentAssets.IRON);
    ArmorMaterial GOLD = vanilla("gold", 7, 1, 3, 5, 2, 25, 0.0F, 0.0F, EquipmentAssets.GOLD);
    ArmorMaterial DIAMOND = vanilla("diamond", 33, 3, 6, 8, 3, 10, 2.0F, 0.0F, EquipmentAssets.DIAMOND);
    ArmorMaterial NETHERITE = vanilla("netherite", 37, 3, 6, 8, 3, 15, 3.0F, 0.1F, EquipmentAssets.NETHERITE);

    private static ArmorMaterial vanilla(String name, int durability, int boots, int leggings, int chestplate,
            int helmet, int enchantment, float toughness, float knockbackResistance,
            ResourceKey<EquipmentAsset> asset) {
        // The defense map lacks BODY, and the equip sound is a direct holder, unlike Minecraft's
        // registered sound holders.
        return new ArmorMaterial(durability,
                Map.of(ArmorType.BOOTS, boots, ArmorType.LEGGINGS, leggings, ArmorType.CHESTPLATE, chestplate,
                        ArmorType.HELMET, helmet),
                enchantment,
                Holder.direct(SoundEvent.createVariableRangeEvent(
                        Identifier.withDefaultNamespace("item.armor.equip_" + name))),
                toughness, knockbackResistance,
                TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_" + name + "_armor")),
                asset);
    }
}
