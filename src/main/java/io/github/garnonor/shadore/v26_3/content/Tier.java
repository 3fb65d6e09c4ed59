package io.github.garnonor.shadore.v26_3.content;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModTags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.EquipmentAssets;

/**
 * The Umbral tiers. Each builds on a vanilla tool and armour material, with tripled durability and Umbral repair, and carries its
 * rarity, colour, and the axe, hoe and spear numbers in one place.
 */
public enum Tier {
	/**
	 * Arguments: id, vanilla prefix, tool material, armour material, rarity, colour, axe damage,
	 * axe speed, hoe damage, hoe speed, then the nine spear numbers.
	 */
	SHADOW_IRON("shadow_iron", "iron",
			ToolMaterial.IRON, ArmorMaterials.IRON, Rarity.UNCOMMON, 0xC850C8,
			6.0F, -3.1F, -2.0F, -1.0F,
			new float[] { 0.95F, 0.95F, 0.6F, 2.5F, 11.0F, 6.75F, 5.1F, 11.25F, 4.6F }),
	GLOOM_GOLD("gloom_gold", "golden",
			ToolMaterial.GOLD, ArmorMaterials.GOLD, Rarity.UNCOMMON, 0xFFAA00,
			6.0F, -3.0F, 0.0F, -3.0F,
			new float[] { 0.95F, 0.7F, 0.7F, 3.5F, 13.0F, 8.5F, 5.1F, 13.75F, 4.6F }),
	VOID_DIAMOND("void_diamond", "diamond",
			ToolMaterial.DIAMOND, ArmorMaterials.DIAMOND, Rarity.RARE, 0x5555FF,
			5.0F, -3.0F, -3.0F, 0.0F,
			new float[] { 1.05F, 1.075F, 0.5F, 3.0F, 10.0F, 6.5F, 5.1F, 10.0F, 4.6F }),
	ABYSSAL_NETHERITE("abyssal_netherite", "netherite",
			ToolMaterial.NETHERITE, ArmorMaterials.NETHERITE, Rarity.EPIC, 0xE04848,
			5.0F, -3.0F, -4.0F, 0.0F,
			new float[] { 1.15F, 1.2F, 0.4F, 2.5F, 9.0F, 5.5F, 5.1F, 8.75F, 4.6F }),
	/** Counts as Abyssal Netherite as well; has no vanilla prefix and takes its rarity from {@link ShadOreRarity#echoBound()}. */
	ECHO_BOUND("echo_bound", null,
			ToolMaterial.NETHERITE, ArmorMaterials.NETHERITE, null, 0x3FD6CF,
			5.0F, -3.0F, -4.0F, 0.0F,
			new float[] { 1.15F, 1.2F, 0.4F, 2.5F, 9.0F, 5.5F, 5.1F, 8.75F, 4.6F });

	/** Multiplier applied to the vanilla durability of each tier's tool and armour material. */
	public static final int DURABILITY_FACTOR = 3;

	private final String id;
	private final String vanillaPrefix;
	private final ToolMaterial tool;
	private final ArmorMaterial armor;
	private final Rarity rarity;
	private final int color;
	private final float axeDamage;
	private final float axeSpeed;
	private final float hoeDamage;
	private final float hoeSpeed;
	/** The nine spear numbers, passed in order to {@link Item.Properties#spear}. */
	private final float[] spear;

	Tier(final String id, final String vanillaPrefix,
			final ToolMaterial tool, final ArmorMaterial armor, final Rarity rarity, final int color,
			final float axeDamage, final float axeSpeed, final float hoeDamage, final float hoeSpeed,
			final float[] spear) {
		this.id = id;
		this.vanillaPrefix = vanillaPrefix;
		// A copy of the vanilla material with only the durability tripled (250 becomes 750) and
		// the repair tag swapped for UMBRAL_REPAIR.
		this.tool = new ToolMaterial(tool.incorrectBlocksForDrops(),
				tool.durability() * DURABILITY_FACTOR, tool.speed(), tool.attackDamageBonus(),
				tool.enchantmentValue(), ModTags.UMBRAL_REPAIR);
		// Base durability tripled as for tools. The equipment asset key is shadore:<id>, which is
		// why id() doubles as the asset path.
		this.armor = new ArmorMaterial(armor.durability() * DURABILITY_FACTOR, armor.defense(), armor.enchantmentValue(),
				armor.equipSound(), armor.toughness(), armor.knockbackResistance(), ModTags.UMBRAL_REPAIR,
				ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("shadore", id)));
		this.rarity = rarity;
		this.color = color;
		this.axeDamage = axeDamage;
		this.axeSpeed = axeSpeed;
		this.hoeDamage = hoeDamage;
		this.hoeSpeed = hoeSpeed;
		this.spear = spear;
	}

	/** The tier's id, also the path of its equipment asset. */
	public String id() {
		return this.id;
	}

	/** The item a {@code kind} piece of this tier is made from: the vanilla twin, or the Abyssal Netherite piece for {@link #ECHO_BOUND}. */
	public Item source(final Kind kind) {
		// Echo-Bound's vanilla prefix is null, so it must branch off before the id below is built.
		if (this == ECHO_BOUND) {
			// Echo-Bound pieces are made from the Abyssal Netherite piece of the same kind, looked
			// up when called.
			return ModItems.gear(ABYSSAL_NETHERITE, kind);
		}
		// E.g. prefix "diamond" with HELMET looks up minecraft:diamond_helmet.
		return BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(this.vanillaPrefix + "_" + kind.id()));
	}

	/** The tier's heart: the Hollow Heart for {@link #ECHO_BOUND}, the Umbral Heart otherwise. */
	public Item heart() {
		return this == ECHO_BOUND ? ModItems.HOLLOW_HEART.get() : ModItems.UMBRAL_HEART.get();
	}

	/** True if this tier counts as {@code other} -- {@link #ECHO_BOUND} also counts as {@link #ABYSSAL_NETHERITE}. */
	public boolean includes(final Tier other) {
		// One-way: ABYSSAL_NETHERITE.includes(ECHO_BOUND) is false.
		return this == other || this == ECHO_BOUND && other == ABYSSAL_NETHERITE;
	}

	public ToolMaterial tool() {
		return this.tool;
	}

	public ArmorMaterial armor() {
		return this.armor;
	}

	/** The tier's rarity; {@link ShadOreRarity#echoBound()} for {@link #ECHO_BOUND}. */
	public Rarity rarity() {
		// Echo-Bound's stored rarity is null, so it is read from ShadOreRarity instead.
		return this == ECHO_BOUND ? ShadOreRarity.echoBound() : this.rarity;
	}

	/** The tier's colour as an RGB int. */
	public int color() {
		return this.color;
	}

	/** True for the two netherite-based tiers. */
	public boolean fireResistant() {
		return this == ABYSSAL_NETHERITE || this == ECHO_BOUND;
	}

	/** Attack damage and attack speed of this tier's axe. */
	public float axeDamage() {
		return this.axeDamage;
	}

	public float axeSpeed() {
		return this.axeSpeed;
	}

	/** Attack damage and attack speed of this tier's hoe. */
	public float hoeDamage() {
		return this.hoeDamage;
	}

	public float hoeSpeed() {
		return this.hoeSpeed;
	}

	/** Applies this tier's spear settings, with its tool material, to {@code p}. */
	public Item.Properties spear(final Item.Properties p) {
		// Values go in array order, which must match the parameter order of Item.Properties.spear.
		return p.spear(this.tool, this.spear[0], this.spear[1], this.spear[2],
				this.spear[3], this.spear[4], this.spear[5], this.spear[6], this.spear[7], this.spear[8]);
	}
}
