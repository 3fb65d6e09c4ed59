package io.github.garnonor.shadore.v26_1.content;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Filters items by the family (a {@link Tier} plus a {@link Kind}) they were registered to. Callers
 * check the kind then the tier, which lumps Echo-bound in with the Abyssal Netherite it is built from.
 */
public final class Gear {
  /**
   * Items are compared by identity. Registering the same item again replaces both its tier and its
   * kind, and the two maps are always written together.
   */
  private static final Map<Item, Tier> TIERS = new IdentityHashMap<>();
  private static final Map<Item, Kind> KINDS = new IdentityHashMap<>();

  private static final EquipmentSlot[] ARMOR_SLOTS = {
    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
  };

  private Gear() {}

  public static void register(Item item, Tier tier, Kind kind) {
    TIERS.put(item, tier);
    KINDS.put(item, kind);
  }

  public static @Nullable Tier tier(ItemStack stack) {
    // An empty stack gives null even when its item is registered. An item never registered also
    // gives null.
    return stack.isEmpty() ? null : TIERS.get(stack.getItem());
  }

  public static @Nullable Kind kind(ItemStack stack) {
    return stack.isEmpty() ? null : KINDS.get(stack.getItem());
  }

  /** The kind is not considered, so {@code is(stack, SHADOW_IRON)} means any Shadow Iron item. */
  public static boolean is(ItemStack stack, Tier tier) {
    Tier own = tier(stack);
    // This goes through includes, so an Echo-bound item passes a check for ABYSSAL_NETHERITE, but
    // not the other way round.
    return own != null && own.includes(tier);
  }

  /** A tool of {@code tier} held in the main hand, of any kind. */
  public static boolean toolInHand(LivingEntity entity, Tier tier) {
    ItemStack stack = entity.getMainHandItem();
    Kind kind = kind(stack);
    return kind != null && kind.tool() && is(stack, tier);
  }

  /**
   * A weapon of {@code tier} held in the main hand; the spear counts as well as the sword.
   */
  public static boolean weaponInHand(LivingEntity entity, Tier tier) {
    ItemStack stack = entity.getMainHandItem();
    Kind kind = kind(stack);
    return kind != null && kind.weapon() && is(stack, tier);
  }

  /** How many pieces of {@code tier}'s armour {@code entity} is wearing. */
  public static int pieces(LivingEntity entity, Tier tier) {
    int n = 0;
    // Only these four slots are counted; items in either hand never add to the count.
    for (EquipmentSlot slot : ARMOR_SLOTS) {
      ItemStack stack = entity.getItemBySlot(slot);
      Kind kind = kind(stack);
      if (kind != null && kind.armor() && is(stack, tier)) n++;
    }
    return n;
  }

  public static boolean fullSet(LivingEntity entity, Tier tier) {
    // 4 is the number of ARMOR_SLOTS, so every slot must hold armour of the tier.
    return pieces(entity, tier) == 4;
  }
}
