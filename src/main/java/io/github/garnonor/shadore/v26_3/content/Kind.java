package io.github.garnonor.shadore.v26_3.content;

import net.minecraft.world.item.equipment.ArmorType;

import org.jspecify.annotations.Nullable;

/**
 * The pieces an Umbral tier is built out of. A kind is nothing but a name, an armour type, and two capability flags.
 */
public enum Kind {
	HELMET("helmet", ArmorType.HELMET, false, false),
	CHESTPLATE("chestplate", ArmorType.CHESTPLATE, false, false),
	LEGGINGS("leggings", ArmorType.LEGGINGS, false, false),
	BOOTS("boots", ArmorType.BOOTS, false, false),
	/**
	 * Tools and weapons carry a null armour type, and armor() tests exactly that, so there is no
	 * separate armour flag.
	 */
	SWORD("sword", null, false, true),
	PICKAXE("pickaxe", null, true, false),
	/**
	 * The only kind flagged both tool and weapon.
	 */
	AXE("axe", null, true, true),
	SHOVEL("shovel", null, true, false),
	HOE("hoe", null, true, false),
	SPEAR("spear", null, false, true);

	private final String id;
	private final @Nullable ArmorType armorType;
	private final boolean tool;
	private final boolean weapon;

	Kind(final String id, final @Nullable ArmorType armorType, final boolean tool, final boolean weapon) {
		this.id = id;
		this.armorType = armorType;
		this.tool = tool;
		this.weapon = weapon;
	}

	/** The kind's path segment, and suffix of its vanilla twin's item id. */
	public String id() {
		// Tier.source joins this after the vanilla prefix, e.g. "iron" + "_" + "pickaxe" gives
		// iron_pickaxe, so a rename breaks that lookup.
		return this.id;
	}

	/** The armour type of this kind, or null for tools and weapons. */
	public @Nullable ArmorType armorType() {
		return this.armorType;
	}

	/** True for the four armour pieces. */
	public boolean armor() {
		return this.armorType != null;
	}

	/** True for the four digging tools (pickaxe, axe, shovel, hoe). */
	public boolean tool() {
		return this.tool;
	}

	/** True for the sword, the axe and the spear. */
	public boolean weapon() {
		return this.weapon;
	}
}
