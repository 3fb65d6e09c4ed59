package io.github.garnonor.shadore.v26_3.content;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Answers "is {@code stack} made of this {@link Tier}, and what {@link Kind} is it?"
 * Normal Umbral gear answers for its own tier; Echo-Bound also answers for the Abyssal Netherite tier. Untiered items have neither a tier
 * nor a kind and never match.
 */
public final class Gear {

	/**
	 * Keyed by identity because each Item is a single registered instance. register fills both
	 * maps together, so an item has a tier exactly when it has a kind.
	 */
	private static final Map<Item, Tier> TIERS = new IdentityHashMap<>();
	private static final Map<Item, Kind> KINDS = new IdentityHashMap<>();

	/** Every armour slot, in equip order. */
	private static final EquipmentSlot[] ARMOR_SLOTS = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

	private Gear() {
	}

	/** Record that {@code item} is a {@code kind} of {@code tier}. */
	public static void register(final Item item, final Tier tier, final Kind kind) {
		// Registering the same item again replaces both its tier and its kind.
		TIERS.put(item, tier);
		KINDS.put(item, kind);
	}

	/** This stack's tier, or null for empty stacks and non-Umbral items. */
	public static @Nullable Tier tier(final ItemStack stack) {
		// Empty stacks are checked first, so an empty stack never reports a tier, whatever item it
		// still holds.
		return stack.isEmpty() ? null : TIERS.get(stack.getItem());
	}

	/** This stack's kind, or null for empty stacks and non-Umbral items. */
	public static @Nullable Kind kind(final ItemStack stack) {
		return stack.isEmpty() ? null : KINDS.get(stack.getItem());
	}

	/** True if {@code stack} is nominally one of {@code want}'s pieces. */
	public static boolean is(final ItemStack stack, final Tier want) {
		final Tier tier = tier(stack);
		// includes, not ==, so Echo-Bound gear also answers for a want of ABYSSAL_NETHERITE.
		return tier != null && tier.includes(want);
	}

	/** True if {@code entity}'s main hand holds a {@code want}-tier Umbral tool (pickaxe, axe, shovel, or hoe). */
	public static boolean toolInHand(final LivingEntity entity, final Tier want) {
		final ItemStack stack = entity.getMainHandItem();
		final Kind kind = kind(stack);
		// The axe is both a tool and a weapon, so it passes this and weaponInHand alike.
		return kind != null && kind.tool() && is(stack, want);
	}

	/** True if {@code entity}'s main hand holds a {@code want}-tier Umbral weapon (sword, axe, or spear). */
	public static boolean weaponInHand(final LivingEntity entity, final Tier want) {
		final ItemStack stack = entity.getMainHandItem();
		final Kind kind = kind(stack);
		return kind != null && kind.weapon() && is(stack, want);
	}

	/** The number of {@code want}-tier Umbral armour pieces {@code entity} is currently wearing, 0..4. */
	public static int pieces(final LivingEntity entity, final Tier want) {
		int n = 0;
		for (final EquipmentSlot slot : ARMOR_SLOTS) {
			final ItemStack stack = entity.getItemBySlot(slot);
			final Kind kind = kind(stack);
			if (kind != null && kind.armor() && is(stack, want)) {
				n++;
			}
		}
		return n;
	}

	/** True if {@code entity} wears a complete {@code want}-tier Umbral suit. */
	public static boolean fullSet(final LivingEntity entity, final Tier want) {
		// Pieces may be mixed: two Echo-Bound plus two Abyssal Netherite pieces make a full
		// ABYSSAL_NETHERITE set, but not a full ECHO_BOUND one.
		return pieces(entity, want) == 4;
	}
}
