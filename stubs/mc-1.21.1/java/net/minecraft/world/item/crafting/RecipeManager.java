// Stand-in for Minecraft's RecipeManager (1.21.1): the server's loaded recipes, and the lookups by type and input.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** For the host, as it loads the recipes from data. */
    public void add(RecipeHolder<?> recipe) {
        recipes.add(recipe);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return List.copyOf(recipes);
    }

    /** The recipes of {@code type}, in load order. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> recipe : recipes) {
            if (recipe.value().getType() == type) found.add((RecipeHolder<T>) recipe);
        }
        return found;
    }

    /** The first recipe of {@code type}, in load order, that matches {@code input}. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type,
            I input, Level level) {
        for (RecipeHolder<T> recipe : getAllRecipesFor(type)) {
            if (recipe.value().matches(input, level)) return Optional.of(recipe);
        }
        return Optional.empty();
    }
}
