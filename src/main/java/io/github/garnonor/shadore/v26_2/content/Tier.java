/*
 * Defines five gear tiers. Each builds its own tool and armor materials from a vanilla base, with
 * durability tripled and repairs tied to the UMBRAL_REPAIR tag, and carries its own axe, hoe and
 * spear stats, color and rarity. Echo-Bound is handled apart in several places: its gear is forged
 * from Abyssal-Netherite items, it uses the Hollow Heart, its rarity comes from ShadOreRarity, and
 * it counts as Abyssal-Netherite wherever Gear checks a tier.
 */
package io.github.garnonor.shadore.v26_2.content;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_2.registry.ModItems;
import io.github.garnonor.shadore.v26_2.registry.ModTags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.EquipmentAssets;

/** The five gear tiers. Echo-Bound reuses Netherite stats and is forged
 * from Abyssal-Netherite gear. */
public enum Tier {
    /**
     * The second argument is the vanilla item prefix, so "iron" leads source to items such as
     * iron_sword. The nine-float array is passed in order to Item.Properties.spear.
     */
    SHADOW_IRON("shadow_iron", "iron", ToolMaterial.IRON, ArmorMaterials.IRON, Rarity.UNCOMMON, 0xC850C8,
            6.0f, -3.1f, -2.0f, -1.0f,
            new float[]{0.95f, 0.95f, 0.6f, 2.5f, 11f, 6.75f, 5.1f, 11.25f, 4.6f}),
    GLOOM_GOLD("gloom_gold", "golden", ToolMaterial.GOLD, ArmorMaterials.GOLD, Rarity.UNCOMMON, 0xFFAA00,
            6.0f, -3.0f, 0.0f, -3.0f,
            new float[]{0.95f, 0.7f, 0.7f, 3.5f, 13f, 8.5f, 5.1f, 13.75f, 4.6f}),
    VOID_DIAMOND("void_diamond", "diamond", ToolMaterial.DIAMOND, ArmorMaterials.DIAMOND, Rarity.RARE, 0x5555FF,
            5.0f, -3.0f, -3.0f, 0.0f,
            new float[]{1.05f, 1.075f, 0.5f, 3.0f, 10f, 6.5f, 5.1f, 10f, 4.6f}),
    ABYSSAL_NETHERITE("abyssal_netherite", "netherite", ToolMaterial.NETHERITE, ArmorMaterials.NETHERITE,
            Rarity.EPIC, 0xE04848,
            5.0f, -3.0f, -4.0f, 0.0f,
            new float[]{1.15f, 1.2f, 0.4f, 2.5f, 9f, 5.5f, 5.1f, 8.75f, 4.6f}),
    /**
     * The null prefix and null rarity are never read, because source and rarity check for
     * ECHO_BOUND first. All its stats copy Abyssal-Netherite's.
     */
    ECHO_BOUND("echo_bound", null, ToolMaterial.NETHERITE, ArmorMaterials.NETHERITE, null, 0x3FD6CF,
            5.0f, -3.0f, -4.0f, 0.0f,
            new float[]{1.15f, 1.2f, 0.4f, 2.5f, 9f, 5.5f, 5.1f, 8.75f, 4.6f});

    /** Multiplier applied to the base material durability. */
    public static final int DURABILITY_FACTOR = 3;

    private final String id;
    private final String vanillaPrefix; // null for Echo-Bound (forged from Abyssal gear)
    private final ToolMaterial tool;
    private final ArmorMaterial armor;
    private final Rarity rarity;
    private final int color;
    private final float axeDamage, axeSpeed, hoeDamage, hoeSpeed;
    /**
     * The array is kept as passed and indexed 0 to 8 in spear(), so it must hold at least nine
     * values.
     */
    private final float[] spear;

    Tier(String id, String vanillaPrefix, ToolMaterial tool, ArmorMaterial armor, Rarity rarity, int color,
         float axeDamage, float axeSpeed, float hoeDamage, float hoeSpeed, float[] spear) {
        this.id = id;
        this.vanillaPrefix = vanillaPrefix;
        // The base material's durability is multiplied by DURABILITY_FACTOR, so a base of 250
        // becomes 750. Speed, damage bonus and enchantability are copied unchanged, and the repair
        // tag is swapped for UMBRAL_REPAIR.
        this.tool = new ToolMaterial(tool.incorrectBlocksForDrops(), tool.durability() * DURABILITY_FACTOR,
                tool.speed(), tool.attackDamageBonus(), tool.enchantmentValue(), ModTags.UMBRAL_REPAIR);
        // Armor durability is tripled in the same way and defense, toughness and sound are copied.
        // The equipment asset key shadore:<id> gives each tier its own worn model.
        this.armor = new ArmorMaterial(armor.durability() * DURABILITY_FACTOR, armor.defense(),
                armor.enchantmentValue(), armor.equipSound(), armor.toughness(), armor.knockbackResistance(),
                ModTags.UMBRAL_REPAIR,
                ResourceKey.create(EquipmentAssets.ROOT_ID,
                        Identifier.fromNamespaceAndPath("shadore", id)));
        this.rarity = rarity;
        this.color = color;
        this.axeDamage = axeDamage;
        this.axeSpeed = axeSpeed;
        this.hoeDamage = hoeDamage;
        this.hoeSpeed = hoeSpeed;
        this.spear = spear;
    }

    public String id() {
        return id;
    }

    /**
     * The item this tier's gear of the given kind is made from: the vanilla
     * item of that kind, or the Abyssal-Netherite item for Echo-Bound.
     */
    public Item source(final Kind kind) {
        if (this == ECHO_BOUND) {
            // Echo-Bound gear of a kind is made from the Abyssal-Netherite item of the same kind.
            return ModItems.gear(ABYSSAL_NETHERITE, kind);
        }
        // For example, VOID_DIAMOND with PICKAXE looks up minecraft:diamond_pickaxe, and
        // GLOOM_GOLD with SWORD looks up golden_sword.
        return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(vanillaPrefix + "_" + kind.id()));
    }

    /** Heart of this tier: Hollow Heart for Echo-Bound, Umbral Heart otherwise. */
    public Item heart() {
        return this == ECHO_BOUND ? ModItems.HOLLOW_HEART.get() : ModItems.UMBRAL_HEART.get();
    }

    /** True if this tier is the other, or Echo-Bound standing in for Abyssal-Netherite. */
    public boolean includes(final Tier other) {
        // The match runs one way only: Echo-Bound satisfies an Abyssal-Netherite check, but
        // Abyssal-Netherite never satisfies an Echo-Bound one.
        return this == other || (this == ECHO_BOUND && other == ABYSSAL_NETHERITE);
    }

    public ToolMaterial tool() {
        return tool;
    }

    public ArmorMaterial armor() {
        return armor;
    }

    public Rarity rarity() {
        // Echo-Bound takes its rarity from ShadOreRarity, since the stored field is null for it.
        return this == ECHO_BOUND ? ShadOreRarity.echoBound() : rarity;
    }

    public int color() {
        return color;
    }

    /** Netherite-line items resist fire, like the vanilla originals. */
    public boolean fireResistant() {
        return this == ABYSSAL_NETHERITE || this == ECHO_BOUND;
    }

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

    public Item.Properties spear(Item.Properties p) {
        // Each spear stat is passed by position along with this tier's scaled tool material.
        return p.spear(tool, spear[0], spear[1], spear[2], spear[3], spear[4], spear[5], spear[6], spear[7], spear[8]);
    }
}
