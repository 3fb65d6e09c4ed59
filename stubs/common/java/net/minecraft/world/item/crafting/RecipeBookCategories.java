// Stand-in for Minecraft's RecipeBookCategories: the recipe book tabs used here.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory("crafting_misc");

    private RecipeBookCategories() {
    }
}
