// Stand-in for Minecraft's RecipeManager: the server's loaded recipes, and the lookup of the one matching an input.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.world.level.Level;

public class RecipeManager {
    private final RecipeMap recipes = new RecipeMap();

    /** For the host, as it loads the recipes from data. */
    public void add(RecipeHolder<?> recipe) {
        recipes.add(recipe);
    }

    public RecipeMap recipeMap() {
        return recipes;
    }

    /** The first recipe of {@code type}, in load order, that matches {@code input}. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type,
            I input, Level level) {
        for (RecipeHolder<T> recipe : recipes.byType(type)) {
            if (recipe.value().matches(input, level)) return Optional.of(recipe);
        }
        return Optional.empty();
    }
}
