/*
 * Registers the tempering recipe type and its serializer under the shadore namespace, both at the
 * path held in TEMPERING_ID, through two deferred registers; the holders resolve only after those
 * registers are added to the mod event bus.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.v1_21_1.recipe.TemperingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Recipe types and serializers. */
public final class ModRecipes {
    /** Registry path of the tempering recipe type and its serializer. */
    public static final String TEMPERING_ID = "umbral_altar";

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "shadore");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "shadore");

    /**
     * The type's name is built from the same namespace and path it is registered under, so the
     * type's own name and its registry key match.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<TemperingRecipe>> TEMPERING =
            TYPES.register(TEMPERING_ID,
                    () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("shadore", TEMPERING_ID)));

    /**
     * The supplier returns the serializer instance TemperingRecipe already holds rather than
     * building a new one, so the registered entry and TemperingRecipe.SERIALIZER are the same
     * object.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<TemperingRecipe>> TEMPERING_SERIALIZER =
            SERIALIZERS.register(TEMPERING_ID, () -> TemperingRecipe.SERIALIZER);

    private ModRecipes() {}
}
