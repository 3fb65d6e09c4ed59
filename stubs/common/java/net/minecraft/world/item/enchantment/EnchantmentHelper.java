// Stand-in for Minecraft's EnchantmentHelper: finding equipped stacks with an enchantment effect.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** A random equipped stack that carries {@code effect} and passes {@code filter}. */
    public static Optional<EnchantedItemInUse> getRandomItemWith(DataComponentType<?> effect, LivingEntity entity,
            Predicate<ItemStack> filter) {
        List<EnchantedItemInUse> found = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.getItemBySlot(slot);
            if (stack.has(effect) && filter.test(stack)) found.add(new EnchantedItemInUse(stack, slot, entity));
        }
        return found.isEmpty() ? Optional.empty() : Optional.of(found.get(entity.getRandom().nextInt(found.size())));
    }

    /** The durability that {@code durability} points from experience repair on {@code stack}: all of it with the effect, none without. */
    public static int modifyDurabilityToRepairFromXp(Level level, ItemStack stack, int durability) {
        return stack.has(EnchantmentEffectComponents.REPAIR_WITH_XP) ? durability : 0;
    }
}
