/*
 * Recipe input of two stacks: index 0 reads the heart, index 1 the gear, and any other index reads
 * an empty stack.
 */
package io.github.garnonor.shadore.v1_21_1.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record TemperingInput(ItemStack heart, ItemStack gear) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        return index == 0 ? heart : index == 1 ? gear : ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 2;
    }
}
