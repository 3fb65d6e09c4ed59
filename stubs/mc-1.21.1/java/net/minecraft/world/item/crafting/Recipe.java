// Stand-in for Minecraft's Recipe (1.21.1): matches an input and assembles a result; read from data by its serializer's codec.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    /** Any recipe: its "type" names the registered serializer whose codec reads the other fields. */
    Codec<Recipe<?>> CODEC = new Codec<>() {
        @Override
        public <O> DataResult<O> encodeStart(DynamicOps<O> ops, Recipe<?> input) {
            ResourceLocation type = serializers().getKey(input.getSerializer());
            if (type == null) return DataResult.error(() -> "Unregistered recipe serializer of " + input);
            return encode(ops, input, type);
        }

        @SuppressWarnings("unchecked")
        private <O, R extends Recipe<?>> DataResult<O> encode(DynamicOps<O> ops, Recipe<?> input, ResourceLocation type) {
            Map<String, O> fields = new LinkedHashMap<>();
            fields.put("type", ops.createString(type.toString()));
            RecipeSerializer<R> serializer = (RecipeSerializer<R>) input.getSerializer();
            return serializer.codec().encode((R) input, ops, fields).map(ops::createMap);
        }

        @Override
        public <O> DataResult<Recipe<?>> parse(DynamicOps<O> ops, O input) {
            return ops.getMap(input).flatMap(fields -> {
                O type = fields.get("type");
                if (type == null) return DataResult.error(() -> "Recipe without a type");
                return ops.getStringValue(type).flatMap(name -> {
                    RecipeSerializer<?> serializer = serializers().get(ResourceLocation.parse(name));
                    if (serializer == null) return DataResult.error(() -> "Unknown recipe type " + name);
                    return serializer.codec().decode(ops, fields).map(recipe -> (Recipe<?>) recipe);
                });
            });
        }
    };

    private static Registry<RecipeSerializer<?>> serializers() {
        return BuiltInRegistries.lookup(Registries.RECIPE_SERIALIZER);
    }

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    /**
     * This default is empty, as in Minecraft, but the stub lacks other defaults of the real
     * interface, such as getRemainingItems and getGroup, so code that calls them does not compile
     * against it.
     */
    default NonNullList<Ingredient> getIngredients() {
        return NonNullList.withSize(0, Ingredient.EMPTY);
    }

    default boolean isSpecial() {
        return false;
    }

    default boolean showNotification() {
        return true;
    }

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();
}
