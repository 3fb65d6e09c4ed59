/*
 * Lists the ten kinds of tiered gear, each with an id, an optional armor type and tool and weapon
 * flags. Tier.source joins the id to a vanilla prefix to find an item such as diamond_pickaxe, and
 * Gear uses the flags to decide which held or worn stacks count.
 */
package io.github.garnonor.shadore.v26_2.content;

import net.minecraft.world.item.equipment.ArmorType;

import org.jspecify.annotations.Nullable;

/** What a piece of tiered gear is. */
public enum Kind {
    HELMET("helmet", ArmorType.HELMET, false, false),
    CHESTPLATE("chestplate", ArmorType.CHESTPLATE, false, false),
    LEGGINGS("leggings", ArmorType.LEGGINGS, false, false),
    BOOTS("boots", ArmorType.BOOTS, false, false),
    SWORD("sword", null, false, true),
    PICKAXE("pickaxe", null, true, false),
    /**
     * AXE is the only kind flagged as both tool and weapon, so it passes both Gear.toolInHand and
     * Gear.weaponInHand.
     */
    AXE("axe", null, true, true),
    SHOVEL("shovel", null, true, false),
    HOE("hoe", null, true, false),
    SPEAR("spear", null, false, true);

    private final String id;
    private final @Nullable ArmorType armorType;
    private final boolean tool;
    private final boolean weapon;

    Kind(String id, @Nullable ArmorType armorType, boolean tool, boolean weapon) {
        this.id = id;
        this.armorType = armorType;
        this.tool = tool;
        this.weapon = weapon;
    }

    public String id() {
        return id;
    }

    public @Nullable ArmorType armorType() {
        return armorType;
    }

    /**
     * Armor is derived from the armor type rather than stored, so only the four kinds with a
     * non-null type count toward Gear.pieces.
     */
    public boolean armor() {
        return armorType != null;
    }

    public boolean tool() {
        return tool;
    }

    public boolean weapon() {
        return weapon;
    }
}
