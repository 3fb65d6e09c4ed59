package io.github.garnonor.shadore.v26_2.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/** What the Umbral Altar hands a {@link TemperingRecipe}: the heart, and the
 *  gear standing in the socket. Shards are not part of the input. */
public record TemperingInput(ItemStack heart, ItemStack gear) implements RecipeInput {
    /**
     * Index 0 is the heart and 1 the gear. Any other index gives an empty stack instead of
     * throwing.
     */
    @Override
    public ItemStack getItem(int index) {
        return index == 0 ? heart : index == 1 ? gear : ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return 2;
    }
}
