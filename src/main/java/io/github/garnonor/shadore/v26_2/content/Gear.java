package io.github.garnonor.shadore.v26_2.content;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Reads gear: tier and kind of an item, its tier in hand, and a worn
 * set. Items register their own traits; this reads, never guesses. */
public final class Gear {
    /**
     * Identity maps match items by reference. Registering the same item again overwrites its tier
     * and kind.
     */
    private static final Map<Item, Tier> TIERS = new IdentityHashMap<>();
    private static final Map<Item, Kind> KINDS = new IdentityHashMap<>();

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private Gear() {
    }

    /** A gear item declares its own tier and kind when it registers. */
    public static void register(Item item, Tier tier, Kind kind) {
        TIERS.put(item, tier);
        KINDS.put(item, kind);
    }

    /** Tier of a stack, or null if it is not registered gear. */
    public static @Nullable Tier tier(ItemStack stack) {
        // An empty stack is never gear, whatever item it carries.
        return stack.isEmpty() ? null : TIERS.get(stack.getItem());
    }

    /** Kind of a stack, or null if it is not registered gear. */
    public static @Nullable Kind kind(ItemStack stack) {
        return stack.isEmpty() ? null : KINDS.get(stack.getItem());
    }

    /**
     * True if the stack is gear of this tier (or of a higher tier in the
     * same line, e.g. Echo-Bound satisfies Abyssal-Netherite checks). Kind
     * does not matter.
     */
    public static boolean is(ItemStack stack, Tier tier) {
        Tier own = tier(stack);
        return own != null && own.includes(tier);
    }

    public static boolean toolInHand(LivingEntity entity, Tier tier) {
        ItemStack stack = entity.getMainHandItem();
        Kind kind = kind(stack);
        // Kind is checked before tier, so an unregistered item gives false without a tier lookup.
        return kind != null && kind.tool() && is(stack, tier);
    }

    public static boolean weaponInHand(LivingEntity entity, Tier tier) {
        ItemStack stack = entity.getMainHandItem();
        Kind kind = kind(stack);
        return kind != null && kind.weapon() && is(stack, tier);
    }

    /** Pieces of armor of this tier worn, counting higher tiers of the line. */
    public static int pieces(LivingEntity entity, Tier tier) {
        int n = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            Kind kind = kind(stack);
            // Only armor kinds count, so a non-armor gear item placed in an armor slot adds
            // nothing.
            if (kind != null && kind.armor() && is(stack, tier)) {
                n++;
            }
        }
        return n;
    }

    /** True when all four armor slots carry this tier (or higher in its line). */
    public static boolean fullSet(LivingEntity entity, Tier tier) {
        // Four is the length of ARMOR_SLOTS. Change both together.
        return pieces(entity, tier) == 4;
    }
}
