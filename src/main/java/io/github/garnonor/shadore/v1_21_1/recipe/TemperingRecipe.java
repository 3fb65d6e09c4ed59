/*
 * Recipe for altar tempering. It matches when the heart stack fits the heart ingredient and the
 * gear stack fits the gear ingredient, and it produces the result item carrying the gear stack's
 * components, with a count of 1. JSON data comes in through MAP_CODEC and network data through
 * STREAM_CODEC; both feed the same constructor. Matching never checks shards: the shard amount is
 * derived from heart_shards through ShadOreConfig and only exposed through the getters and the
 * ingredient list.
 */
package io.github.garnonor.shadore.v1_21_1.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;
import io.github.garnonor.shadore.v1_21_1.registry.ModRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Altar tempering: a heart plus a gear piece give the result item, built from the gear's stack.
 * The shards are shown with the recipe as an ingredient; their count follows {@link #heartShards}.
 */
public class TemperingRecipe implements Recipe<TemperingInput> {
    /**
     * heart_shards is optional and defaults to 0; a present value outside 0 to 384 fails decoding.
     */
    public static final MapCodec<TemperingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC_NONEMPTY.fieldOf("heart").forGetter(r -> r.heart),
            Codec.intRange(0, 384).optionalFieldOf("heart_shards", 0).forGetter(r -> r.heartShards),
            Ingredient.CODEC_NONEMPTY.fieldOf("gear").forGetter(r -> r.gear),
            ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result)).apply(i, TemperingRecipe::new));
    /**
     * Network order is heart, heart_shards, gear, result, the same as the constructor's
     * parameters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TemperingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.heart,
            ByteBufCodecs.VAR_INT, r -> r.heartShards,
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.gear,
            ItemStack.STREAM_CODEC, r -> r.result,
            TemperingRecipe::new);
    /**
     * Supplies both codecs so the recipe can be read from data files and from the network.
     */
    public static final RecipeSerializer<TemperingRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override
        public MapCodec<TemperingRecipe> codec() {
            return MAP_CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, TemperingRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    };

    /** The shard ingredient shown with the recipe and its count. */
    public record Shards(Ingredient ingredient, int count) {}

    private final Ingredient heart;
    private final Shards shards;
    private final Ingredient gear;
    private final ItemStack result;
    private final int heartShards;

    /**
     * The shown shard count is computed once here and stored in shards, so it keeps the config
     * value in effect when the recipe was built.
     */
    public TemperingRecipe(Ingredient heart, int heartShards, Ingredient gear, ItemStack result) {
        this.heart = heart;
        this.heartShards = heartShards;
        this.gear = gear;
        this.result = result;
        // Umbracite shards, per-point count times the six ring points
        this.shards = new Shards(Ingredient.of(ModItems.UMBRACITE_SHARD.get()), ShadOreConfig.shardsPerPoint(heartShards) * ShadOreConfig.POINTS);
    }

    public Ingredient heart() {
        return heart;
    }

    public int heartShards() {
        return heartShards;
    }

    public Ingredient gear() {
        return gear;
    }

    public ItemStack result() {
        return result;
    }

    /**
     * Recomputed from config on every call, unlike shownShards, which returns the value fixed at
     * construction.
     */
    public int shardsPerPoint() {
        return ShadOreConfig.shardsPerPoint(heartShards);
    }

    /** The shard count shown with the recipe (= {@link #shardsPerPoint()} × 6). */
    public int shownShards() {
        return shards.count();
    }

    @Override
    public boolean matches(TemperingInput input, Level level) {
        // Only the two input stacks are tested; the shard count plays no part in matching.
        return heart.test(input.heart()) && gear.test(input.gear());
    }

    @Override
    public ItemStack assemble(TemperingInput input, HolderLookup.Provider registries) {
        // transmuteCopy switches the item but keeps the gear's data components, so enchantments or
        // damage carry over; neither the count nor the components of the stored result are used.
        return input.gear().transmuteCopy(result.getItem(), 1);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns a copy, so callers cannot change the stored result.
        return result.copy();
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        // Display order is heart, shards, gear; the first argument is the list's default element,
        // not an entry.
        return NonNullList.of(Ingredient.EMPTY, heart, shards.ingredient(), gear);
    }

    @Override
    public boolean isSpecial() {
        // Marked special, so the recipe book does not list it.
        return true;
    }

    @Override
    public boolean showNotification() {
        // No unlock toast is shown for this recipe.
        return false;
    }

    @Override
    public RecipeSerializer<TemperingRecipe> getSerializer() {
        // Resolved through the registry entry in ModRecipes rather than the static SERIALIZER
        // field.
        return ModRecipes.TEMPERING_SERIALIZER.get();
    }

    @Override
    public RecipeType<TemperingRecipe> getType() {
        return ModRecipes.TEMPERING.get();
    }
}
