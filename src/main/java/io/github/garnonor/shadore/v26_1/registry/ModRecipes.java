/*
 * Declares the recipe type, serializer and display type for the tempering recipe in three deferred
 * registers under the shadore namespace. All three share one path, so a single identifier names
 * the type, the serializer and the display.
 */
package io.github.garnonor.shadore.v26_1.registry;

import io.github.garnonor.shadore.v26_1.recipe.TemperingDisplay;
import io.github.garnonor.shadore.v26_1.recipe.TemperingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    /**
     * This is the shared path for all three entries. Changing it renames the recipe type, the
     * serializer and the display at once, and recipe data that still names the old identifier
     * would no longer resolve.
     */
    public static final String TEMPERING_ID = "umbral_altar";

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "shadore");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "shadore");
    public static final DeferredRegister<RecipeDisplay.Type<?>> DISPLAYS =
            DeferredRegister.create(Registries.RECIPE_DISPLAY, "shadore");

    /**
     * RecipeType.simple is given the same namespace and path that the register uses, so the type's
     * string form matches its registry key.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<TemperingRecipe>> TEMPERING =
            TYPES.register(TEMPERING_ID, () -> RecipeType.simple(
                    Identifier.fromNamespaceAndPath("shadore", TEMPERING_ID)));

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<TemperingRecipe>>
            TEMPERING_SERIALIZER =
            SERIALIZERS.register(TEMPERING_ID, () -> TemperingRecipe.SERIALIZER);

    public static final DeferredHolder<RecipeDisplay.Type<?>, RecipeDisplay.Type<TemperingDisplay>>
            TEMPERING_DISPLAY =
            DISPLAYS.register(TEMPERING_ID, () -> TemperingDisplay.TYPE);

    private ModRecipes() {}
}
