package io.github.garnonor.shadore.v1_21_1.content;

import net.minecraft.world.item.ArmorItem;

import org.jetbrains.annotations.Nullable;

/**
 * The kinds of shadore gear. The kind decides the armor slot, if any, and
 * whether the piece counts as a tool or a weapon.
 */
public enum Kind {
    /**
     * The armor type is non-null exactly for these four kinds; armor() relies on that.
     */
    HELMET("helmet", ArmorItem.Type.HELMET, false, false),
    CHESTPLATE("chestplate", ArmorItem.Type.CHESTPLATE, false, false),
    LEGGINGS("leggings", ArmorItem.Type.LEGGINGS, false, false),
    BOOTS("boots", ArmorItem.Type.BOOTS, false, false),
    SWORD("sword", null, false, true),
    PICKAXE("pickaxe", null, true, false),
    /**
     * The axe is the only kind that is both tool and weapon, so it passes both hand checks.
     */
    AXE("axe", null, true, true),
    SHOVEL("shovel", null, true, false),
    HOE("hoe", null, true, false);

    private final String id;
    @Nullable
    private final ArmorItem.Type armorType;
    private final boolean tool;
    private final boolean weapon;

    Kind(String id, @Nullable ArmorItem.Type armorType, boolean tool, boolean weapon) {
        this.id = id;
        this.armorType = armorType;
        this.tool = tool;
        this.weapon = weapon;
    }

    /** The kind's item-id suffix, as in {@code iron_sword}. */
    public String id() {
        return id;
    }

    @Nullable
    public ArmorItem.Type armorType() {
        return armorType;
    }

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
