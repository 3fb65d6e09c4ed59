/*
 * Armor item that stores the tier it was built with and uses it, together with the inherited rule,
 * to decide whether wearing the piece keeps piglins neutral.
 */
package io.github.garnonor.shadore.v1_21_1.item;

import io.github.garnonor.shadore.v1_21_1.content.Tier;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;

/** Armor that knows its tier; gloom-gold pieces keep piglins neutral. */
public class TemperedArmorItem extends ArmorItem {
    private final Tier tier;

    public TemperedArmorItem(Tier tier, Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(material, type, properties);
        this.tier = tier;
    }

    @Override
    public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
        // A gloom-gold piece always pacifies piglins; any other tier falls back to the inherited
        // check for the stack and wearer.
        return tier == Tier.GLOOM_GOLD || super.makesPiglinsNeutral(stack, wearer);
    }
}
