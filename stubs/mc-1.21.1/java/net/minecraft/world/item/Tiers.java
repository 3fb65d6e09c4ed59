// Stand-in for Minecraft's Tiers (1.21.1): the vanilla tool tiers the mod's tiers build on.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    IRON("iron", 250, 6.0F, 2.0F, 14),
    GOLD("gold", 32, 12.0F, 0.0F, 22),
    DIAMOND("diamond", 1561, 8.0F, 3.0F, 10),
    NETHERITE("netherite", 2031, 9.0F, 4.0F, 15);

    private final TagKey<Block> incorrect;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(String name, int uses, float speed, float damage, int enchantmentValue) {
        this.incorrect = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("incorrect_for_" + name + "_tool"));
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return incorrect;
    }

    @Override
    public int getEnchantmentValue() {
        return enchantmentValue;
    }

    @Override
    public Ingredient getRepairIngredient() {
        // In this stub every tier has an empty repair ingredient, whereas Minecraft's iron, gold,
        // diamond and netherite tiers repair with their ingot or gem.
        return Ingredient.EMPTY;
    }
}
