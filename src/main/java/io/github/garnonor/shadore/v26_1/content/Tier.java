package io.github.garnonor.shadore.v26_1.content;

import io.github.garnonor.shadore.ShadOreRarity;
import io.github.garnonor.shadore.v26_1.registry.ModItems;
import io.github.garnonor.shadore.v26_1.registry.ModTags;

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
 * One family of gear: its tool and armour materials, rarity, color, and the stats of its axe, hoe
 * and spear.
 */
public enum Tier {
  /**
   * Stats after the color follow the constructor order: axe damage, axe speed, hoe damage, hoe
   * speed, then the nine spear values.
   */
  SHADOW_IRON(
      "shadow_iron",
      "iron",
      ToolMaterial.IRON, ArmorMaterials.IRON,
      Rarity.UNCOMMON,
      0xC850C8,
      // Axe, Hoe, Spear:
      6.0F, -3.1F, -2.0F, -1.0F,
      new float[] {0.95F, 0.95F, 0.6F, 2.5F, 11.0F, 6.75F, 5.1F, 11.25F, 4.6F}),

  GLOOM_GOLD(
      "gloom_gold",
      "golden",
      ToolMaterial.GOLD, ArmorMaterials.GOLD,
      Rarity.UNCOMMON,
      0xFFAA00,
      6.0F, -3.0F, 0.0F, -3.0F,
      new float[] {0.95F, 0.7F, 0.7F, 3.5F, 13.0F, 8.5F, 5.1F, 13.75F, 4.6F}),

  VOID_DIAMOND(
      "void_diamond",
      "diamond",
      ToolMaterial.DIAMOND, ArmorMaterials.DIAMOND,
      Rarity.RARE,
      0x5555FF,
      5.0F, -3.0F, -3.0F, 0.0F,
      new float[] {1.05F, 1.075F, 0.5F, 3.0F, 10.0F, 6.5F, 5.1F, 10.0F, 4.6F}),

  ABYSSAL_NETHERITE(
      "abyssal_netherite",
      "netherite",
      ToolMaterial.NETHERITE, ArmorMaterials.NETHERITE,
      Rarity.EPIC,
      0xE04848,
      5.0F, -3.0F, -4.0F, 0.0F,
      new float[] {1.15F, 1.2F, 0.4F, 2.5F, 9.0F, 5.5F, 5.1F, 8.75F, 4.6F}),

  // Built from Abyssal Netherite rather than a vanilla item, with all the netherite numbers.
  ECHO_BOUND(
      "echo_bound",
      null,
      ToolMaterial.NETHERITE, ArmorMaterials.NETHERITE,
      null,
      0x3FD6CF,
      5.0F, -3.0F, -4.0F, 0.0F,
      new float[] {1.15F, 1.2F, 0.4F, 2.5F, 9.0F, 5.5F, 5.1F, 8.75F, 4.6F});

  /**
   * How many times the durability of the base material shadow gear gets.
   */
  public static final int DURABILITY_FACTOR = 3;

  private final String id;
  /**
   * Null for ECHO_BOUND; source() returns before it would be used.
   */
  private final String vanillaPrefix;
  private final ToolMaterial tool;
  private final ArmorMaterial armor;
  /**
   * Null for ECHO_BOUND; rarity() never returns the field for that tier.
   */
  private final Rarity rarity;
  private final int color;
  private final float axeDamage;
  private final float axeSpeed;
  private final float hoeDamage;
  private final float hoeSpeed;
  /**
   * The array is kept as given, not copied, and must hold at least nine values for spear().
   */
  private final float[] spear;

  Tier(
      String id,
      String vanillaPrefix,
      ToolMaterial tool,
      ArmorMaterial armor,
      Rarity rarity,
      int color,
      float axeDamage,
      float axeSpeed,
      float hoeDamage,
      float hoeSpeed,
      float[] spear) {
    this.id = id;
    this.vanillaPrefix = vanillaPrefix;

    // The base material is rebuilt with its durability tripled: an iron tool base of 250 becomes
    // 750. The repair tag is replaced by UMBRAL_REPAIR, so the base material's own repair items no
    // longer apply.
    this.tool = new ToolMaterial(
        tool.incorrectBlocksForDrops(),
        tool.durability() * DURABILITY_FACTOR,
        tool.speed(),
        tool.attackDamageBonus(),
        tool.enchantmentValue(),
        ModTags.UMBRAL_REPAIR);

    // Armour durability is tripled the same way. Defense, toughness, sound and knockback
    // resistance stay vanilla.
    this.armor = new ArmorMaterial(
        armor.durability() * DURABILITY_FACTOR,
        armor.defense(),
        armor.enchantmentValue(),
        armor.equipSound(),
        armor.toughness(),
        armor.knockbackResistance(),
        ModTags.UMBRAL_REPAIR,
        // The equipment asset is named after the tier.
        ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("shadore", id)));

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
   * The item this kind is made from. {@code vanillaPrefix_kind} is vanilla's own naming, such as
   * iron_pickaxe or netherite_sword; Echo-bound is made from the Abyssal Netherite item instead.
   */
  public Item source(Kind kind) {
    // ECHO_BOUND has no vanilla prefix, so it must return before the name is built.
    if (this == ECHO_BOUND) return ModItems.gear(ABYSSAL_NETHERITE, kind);
    // Builds names like minecraft:golden_axe. Gloom Gold's prefix is "golden" to match vanilla.
    return BuiltInRegistries.ITEM.getValue(
        Identifier.withDefaultNamespace((vanillaPrefix + "_" + kind.id())));
  }

  /** The heart of this tier: the Hollow Heart for Echo-bound, the Umbral Heart otherwise. */
  public Item heart() {
    return this == ECHO_BOUND
            ? ModItems.HOLLOW_HEART.get()
            : ModItems.UMBRAL_HEART.get();
  }

  /** Whether an item of this tier answers to {@code other}. Echo-bound also answers to Abyssal Netherite. */
  public boolean includes(Tier other) {
    // Only one way: ABYSSAL_NETHERITE.includes(ECHO_BOUND) is false.
    return this == other
            || (this == ECHO_BOUND && other == ABYSSAL_NETHERITE);
  }

  public ToolMaterial tool() {
    return tool;
  }

  public ArmorMaterial armor() {
    return armor;
  }

  /** Echo-bound takes its rarity from {@link ShadOreRarity#echoBound()}. */
  public Rarity rarity() {
    return this == ECHO_BOUND ? ShadOreRarity.echoBound() : rarity;
  }

  /** The tint of the set, as RGB. */
  public int color() {
    return color;
  }

  public boolean fireResistant() {
    // The two tiers built on netherite.
    return this == ABYSSAL_NETHERITE || this == ECHO_BOUND;
  }

  /** The attack damage of this tier's axe. */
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

  /** Applies this tier's spear stats, in the order {@code .spear} takes them. */
  public Item.Properties spear(Item.Properties p) {
    // The array is passed in the order given, after the tier's own tool material.
    return p.spear(
        tool,
        spear[0],
        spear[1],
        spear[2],
        spear[3],
        spear[4],
        spear[5],
        spear[6],
        spear[7],
        spear[8]);
  }
}
