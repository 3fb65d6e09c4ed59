// Stand-in for Minecraft's RecipeMap: the loaded recipes, grouped by recipe type in load order.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecipeMap {
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();

    /** Adds a loaded recipe under its own type. */
    public void add(RecipeHolder<?> recipe) {
        byType.computeIfAbsent(recipe.value().getType(), type -> new ArrayList<>()).add(recipe);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> recipe : byType.getOrDefault(type, List.of())) found.add((RecipeHolder<T>) recipe);
        return found;
    }

    public Collection<RecipeHolder<?>> values() {
        List<RecipeHolder<?>> all = new ArrayList<>();
        for (List<RecipeHolder<?>> recipes : byType.values()) all.addAll(recipes);
        return all;
    }
}
