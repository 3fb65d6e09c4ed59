package io.github.garnonor.shadore.v1_21_1.content;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v1_21_1.registry.ModArmorMaterials;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;
import io.github.garnonor.shadore.v1_21_1.registry.ModTags;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

/**
 * A shadore metal tier: the vanilla material it builds on, its tool tier and
 * armor material, durability, rarity, colour and axe/hoe stats.
 */
public enum Tier {
    /**
     * Arguments: id, vanilla item prefix, tool tier, armor material, base armor durability,
     * rarity, colour, axe damage, axe speed, hoe damage, hoe speed.
     */
    SHADOW_IRON("shadow_iron", "iron", Tiers.IRON, ArmorMaterials.IRON, 15,
            Rarity.UNCOMMON, 0xC850C8, 6.0F, -3.1F, -2.0F, -1.0F),
    GLOOM_GOLD("gloom_gold", "golden", Tiers.GOLD, ArmorMaterials.GOLD, 7,
            Rarity.UNCOMMON, 0xFFAA00, 6.0F, -3.0F, 0.0F, -3.0F),
    VOID_DIAMOND("void_diamond", "diamond", Tiers.DIAMOND, ArmorMaterials.DIAMOND, 33,
            Rarity.RARE, 0x5555FF, 5.0F, -3.0F, -3.0F, 0.0F),
    ABYSSAL_NETHERITE("abyssal_netherite", "netherite", Tiers.NETHERITE, ArmorMaterials.NETHERITE, 37,
            Rarity.EPIC, 0xE04848, 5.0F, -3.0F, -4.0F, 0.0F),
    /**
     * The prefix and rarity are null here. source() and rarity() branch on Echo-Bound before
     * reading either.
     */
    ECHO_BOUND("echo_bound", null, Tiers.NETHERITE, ArmorMaterials.NETHERITE, 37,
            null, 0x3FD6CF, 5.0F, -3.0F, -4.0F, 0.0F);

    /** Multiplier applied to both tool uses and armor durability. */
    public static final int DURABILITY_FACTOR = 3;

    private final String id;
    private final String vanillaPrefix;
    private final net.minecraft.world.item.Tier tool;
    private final ArmorMaterial armorMaterial;
    private final int armorDurability;
    private final Rarity rarity;
    private final int color;
    private final float axeDamage;
    private final float axeSpeed;
    private final float hoeDamage;
    private final float hoeSpeed;

    Tier(String id, String vanillaPrefix, Tiers tool, Holder<ArmorMaterial> armor,
            int armorDurability, Rarity rarity, int color,
            float axeDamage, float axeSpeed, float hoeDamage, float hoeSpeed) {
        this.id = id;
        this.vanillaPrefix = vanillaPrefix;
        // The umbral repair tag replaces the vanilla tier's repair item.
        this.tool = new SimpleTier(tool.getIncorrectBlocksForDrops(), tool.getUses() * DURABILITY_FACTOR,
                tool.getSpeed(), tool.getAttackDamageBonus(), tool.getEnchantmentValue(), () -> Ingredient.of(ModTags.UMBRAL_REPAIR));
        ArmorMaterial base = armor.value();
        // Texture layers are named from the id, for example shadore:shadow_iron_shell and
        // shadore:shadow_iron_glow.
        List<ArmorMaterial.Layer> layers = List.of(
                new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("shadore", id + "_shell")),
                new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("shadore", id + "_glow")));
        // Copies the defense map into a new EnumMap rather than keeping the vanilla material's
        // map.
        this.armorMaterial = new ArmorMaterial(new EnumMap<>(base.defense()),
                base.enchantmentValue(), base.equipSound(), () -> Ingredient.of(ModTags.UMBRAL_REPAIR),
                layers, base.toughness(), base.knockbackResistance());
        this.armorDurability = armorDurability * DURABILITY_FACTOR;
        this.rarity = rarity;
        this.color = color;
        this.axeDamage = axeDamage;
        this.axeSpeed = axeSpeed;
        this.hoeDamage = hoeDamage;
        this.hoeSpeed = hoeSpeed;
    }

    /** The tier's id; it also names the armor texture layers. */
    public String id() {
        return id;
    }

    /**
     * The item this tier's piece of the given kind is based on: the vanilla item of
     * the same kind, or for Echo-Bound the abyssal netherite piece.
     */
    public Item source(Kind kind) {
        // Must come first: with a null prefix the lookup below would build "null_" plus the kind
        // id.
        if (this == ECHO_BOUND) {
            return ModItems.gear(ABYSSAL_NETHERITE, kind);
        }
        // GLOOM_GOLD with SWORD gives minecraft:golden_sword, so each prefix must match vanilla
        // item names.
        return BuiltInRegistries.ITEM.get(
                ResourceLocation.withDefaultNamespace(vanillaPrefix + "_" + kind.id()));
    }

    /** The tier's heart: the hollow heart for Echo-Bound, the umbral heart for the rest. */
    public Item heart() {
        return this == ECHO_BOUND ? ModItems.HOLLOW_HEART.get() : ModItems.UMBRAL_HEART.get();
    }

    /** True when this tier counts as the given one; Echo-Bound also counts as abyssal netherite. */
    public boolean includes(Tier other) {
        // && binds tighter than ||. The relation is one-way: abyssal netherite does not include
        // Echo-Bound.
        return this == other || this == ECHO_BOUND && other == ABYSSAL_NETHERITE;
    }

    /** The tool tier: the vanilla tier's stats with scaled uses and the umbral repair tag. */
    public net.minecraft.world.item.Tier tool() {
        return tool;
    }

    /** The registered armor material holder for this tier. */
    public Holder<ArmorMaterial> armor() {
        // Comes from ModArmorMaterials, while armorMaterial() returns the value built in this
        // constructor.
        return ModArmorMaterials.of(this);
    }

    public ArmorMaterial armorMaterial() {
        return armorMaterial;
    }

    public int armorDurability() {
        return armorDurability;
    }

    /** Echo-Bound uses its own rarity; the other tiers the one they were declared with. */
    public Rarity rarity() {
        return this == ECHO_BOUND ? ShadOreRarity.echoBound() : rarity;
    }

    /** The tier's colour. */
    public int color() {
        return color;
    }

    /**
     * Only the two netherite-based tiers are fire resistant.
     */
    public boolean fireResistant() {
        return this == ABYSSAL_NETHERITE || this == ECHO_BOUND;
    }

    /** Attack damage of this tier's axe. */
    public float axeDamage() {
        return axeDamage;
    }

    public float axeSpeed() {
        return axeSpeed;
    }

    public float hoeDamage() {
        return hoeDamage;
    }

    public float hoeSpeed() {
        return hoeSpeed;
    }
}
