package io.github.garnonor.shadore.v1_21_1.content;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Lookups for shadore gear: which tier and kind an item belongs to, what an
 * entity holds in its main hand and how many pieces of a tier it wears.
 */
public final class Gear {
    /**
     * Keyed by item identity, not equality. Registering an item again replaces its tier and kind.
     */
    private static final Map<Item, Tier> TIERS = new IdentityHashMap<>();
    private static final Map<Item, Kind> KINDS = new IdentityHashMap<>();
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private Gear() {
    }

    /** Records the tier and kind of a gear item. */
    public static void register(Item item, Tier tier, Kind kind) {
        TIERS.put(item, tier);
        KINDS.put(item, kind);
    }

    /** The piece's tier, or null when it is no shadore piece at all. */
    @Nullable
    public static Tier tier(ItemStack stack) {
        return stack.isEmpty() ? null : TIERS.get(stack.getItem());
    }

    /** The piece's kind, or null when it is no shadore piece at all. */
    @Nullable
    public static Kind kind(ItemStack stack) {
        return stack.isEmpty() ? null : KINDS.get(stack.getItem());
    }

    /**
     * Goes through Tier.includes, so an Echo-Bound piece also passes as abyssal netherite, but not
     * the other way round.
     */
    public static boolean is(ItemStack stack, Tier tier) {
        Tier own = tier(stack);
        return own != null && own.includes(tier);
    }

    /**
     * Only the main hand counts; the off hand is never checked.
     */
    public static boolean toolInHand(LivingEntity entity, Tier tier) {
        ItemStack stack = entity.getMainHandItem();
        Kind kind = kind(stack);
        return kind != null && kind.tool() && is(stack, tier);
    }

    public static boolean weaponInHand(LivingEntity entity, Tier tier) {
        ItemStack stack = entity.getMainHandItem();
        Kind kind = kind(stack);
        return kind != null && kind.weapon() && is(stack, tier);
    }

    /** How many pieces of the set the body wears. */
    public static int pieces(LivingEntity entity, Tier tier) {
        int n = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            Kind kind = kind(stack);
            if (kind != null && kind.armor() && is(stack, tier)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Four is every armor slot. Echo-Bound pieces count toward an abyssal netherite set, so a mix
     * of the two is full.
     */
    public static boolean fullSet(LivingEntity entity, Tier tier) {
        return pieces(entity, tier) == 4;
    }
}
