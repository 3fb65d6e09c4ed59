/*
 * Presents heart and gear as a two-slot recipe input; index 0 is the heart, 1 the gear, and any
 * other index returns ItemStack.EMPTY instead of throwing.
 */
package io.github.garnonor.shadore.v26_3.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/** Heart in slot 0, gear in slot 1. */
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
