// Stand-in for Minecraft's RecipeDisplay: how a recipe is shown in the recipe book, with its registered type.
package net.minecraft.world.item.crafting.display;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeDisplay {
    Type<? extends RecipeDisplay> type();

    /** A kind of recipe display: its map codec and stream codec. */
    record Type<T extends RecipeDisplay>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
    }
}
