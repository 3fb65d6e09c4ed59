package io.github.garnonor.shadore.v26_1.content;

import net.minecraft.world.item.equipment.ArmorType;

import org.jspecify.annotations.Nullable;

/**
 * One item shape of a {@link Tier}: its id, its armour slot if it is armour, and whether it counts
 * as a tool, a weapon, or both.
 */
public enum Kind {
  /**
   * Armour kinds are neither tool nor weapon; armor() is true only because their ArmorType is
   * non-null.
   */
  HELMET("helmet", ArmorType.HELMET, false, false),
  CHESTPLATE("chestplate", ArmorType.CHESTPLATE, false, false),
  LEGGINGS("leggings", ArmorType.LEGGINGS, false, false),
  BOOTS("boots", ArmorType.BOOTS, false, false),
  SWORD("sword", null, false, true),
  PICKAXE("pickaxe", null, true, false),
  /**
   * AXE is both tool and weapon, so it passes toolInHand and weaponInHand alike.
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

  /**
   * Tier.source joins this to a vanilla prefix, so it must match vanilla item names, e.g. "iron" +
   * "_" + "pickaxe".
   */
  public String id() {
    return id;
  }

  public @Nullable ArmorType armorType() {
    return armorType;
  }

  public boolean armor() {
    return armorType != null;
  }

  /** Whether this kind is a tool. */
  public boolean tool() {
    return tool;
  }

  /** Whether this kind is a weapon; the axe, which is both, reports true here and from {@link #tool()}. */
  public boolean weapon() {
    return weapon;
  }
}
