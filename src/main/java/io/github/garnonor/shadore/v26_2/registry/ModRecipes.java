/*
 * Registers the tempering recipe's type, serializer and display type, each in its own deferred
 * register under the "shadore" namespace and all under one shared id. Each holder resolves to its
 * object only after its register has run during registration.
 */
package io.github.garnonor.shadore.v26_2.registry;

import io.github.garnonor.shadore.v26_2.recipe.TemperingDisplay;
import io.github.garnonor.shadore.v26_2.recipe.TemperingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {

    /**
     * All three registrations and the type's own identifier use this path, so each ends up as
     * shadore:umbral_altar. Changing it renames all of them together.
     */
    public static final String TEMPERING_ID = "umbral_altar";

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "shadore");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "shadore");
    public static final DeferredRegister<RecipeDisplay.Type<?>> DISPLAYS =
            DeferredRegister.create(Registries.RECIPE_DISPLAY, "shadore");

    /**
     * RecipeType.simple takes an identifier built separately from the registry key, so the
     * namespace here must stay equal to the one passed to TYPES.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<TemperingRecipe>> TEMPERING =
            TYPES.register(TEMPERING_ID, () -> RecipeType.simple(
                    Identifier.fromNamespaceAndPath("shadore", TEMPERING_ID)));

    /**
     * The supplier hands back an instance that already exists on TemperingRecipe, so the register
     * stores that object rather than building a new one.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<TemperingRecipe>>
            TEMPERING_SERIALIZER = SERIALIZERS.register(TEMPERING_ID, () -> TemperingRecipe.SERIALIZER);

    public static final DeferredHolder<RecipeDisplay.Type<?>, RecipeDisplay.Type<TemperingDisplay>>
            TEMPERING_DISPLAY = DISPLAYS.register(TEMPERING_ID, () -> TemperingDisplay.TYPE);

    private ModRecipes() {
    }
}
