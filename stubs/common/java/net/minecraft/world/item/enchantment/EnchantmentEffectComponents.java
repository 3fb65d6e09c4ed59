// Stand-in for Minecraft's EnchantmentEffectComponents: enchantment effects, here carried by a stack as a component.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;

public final class EnchantmentEffectComponents {
    /** Experience picked up repairs the item (what Mending gives); not saved with the stack. */
    public static final DataComponentType<Boolean> REPAIR_WITH_XP = new DataComponentType<>("repair_with_xp", null);

    private EnchantmentEffectComponents() {
    }
}
