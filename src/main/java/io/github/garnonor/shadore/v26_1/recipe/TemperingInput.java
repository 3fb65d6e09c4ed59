package io.github.garnonor.shadore.v26_1.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/** Lookup key for {@link TemperingRecipe}: the heart, then the gear. */
public record TemperingInput(ItemStack heart, ItemStack gear) implements RecipeInput {
    @Override
    public ItemStack getItem(int index) {
        // Any index other than 0 or 1 yields EMPTY instead of throwing.
        return index == 0 ? heart : index == 1 ? gear : ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 2;
    }
}
