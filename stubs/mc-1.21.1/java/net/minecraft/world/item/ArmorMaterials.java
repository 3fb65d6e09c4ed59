// Stand-in for Minecraft's ArmorMaterials (1.21.1): the vanilla armour materials the tiers build on.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Unlike Minecraft, these holders are direct rather than registered, every repair ingredient is
 * empty, and no body-armour defense is set.
 */
public final class ArmorMaterials {
    public static final Holder<ArmorMaterial> IRON = vanilla("iron", 2, 5, 6, 2, 9, 0.0F, 0.0F);
    public static final Holder<ArmorMaterial> GOLD = vanilla("gold", 1, 3, 5, 2, 25, 0.0F, 0.0F);
    public static final Holder<ArmorMaterial> DIAMOND = vanilla("diamond", 3, 6, 8, 3, 10, 2.0F, 0.0F);
    public static final Holder<ArmorMaterial> NETHERITE = vanilla("netherite", 3, 6, 8, 3, 15, 3.0F, 0.1F);

    private ArmorMaterials() {
    }

    private static Holder<ArmorMaterial> vanilla(String name, int boots, int leggings, int chestplate, int helmet,
            int enchantment, float toughness, float knockbackResistance) {
        return Holder.direct(new ArmorMaterial(
                Map.of(ArmorItem.Type.BOOTS, boots, ArmorItem.Type.LEGGINGS, leggings,
                        ArmorItem.Type.CHESTPLATE, chestplate, ArmorItem.Type.HELMET, helmet),
                enchantment,
                Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.armor.equip_" + name))),
                () -> Ingredient.EMPTY, List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace(name))),
                toughness, knockbackResistance));
    }
}
