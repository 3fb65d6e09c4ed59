/*
 * Defines a tempering recipe from a heart ingredient, a gear ingredient, a result template and a
 * shard count. It is read from data through MAP_CODEC and over the network through STREAM_CODEC.
 * Matching looks only at the heart and gear in a TemperingInput; the shard count feeds
 * shardsPerPoint, which the config turns into a per-socket requirement. assemble turns the input
 * gear into the result item, and display() builds a TemperingDisplay showing heart, total shards,
 * gear, result and the altar as station.
 */
package io.github.garnonor.shadore.v26_1.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v26_1.ShadOreConfig;
import io.github.garnonor.shadore.v26_1.registry.ModItems;
import io.github.garnonor.shadore.v26_1.registry.ModRecipes;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

/**
 * Tempering at the umbral altar: a heart and a piece of gear make the result, which keeps the gear's
 * components.
 */
public class TemperingRecipe implements Recipe<TemperingInput> {
    /**
     * A heart_shards value outside 0–384 fails decoding.
     */
    public static final MapCodec<TemperingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("heart").forGetter((TemperingRecipe r) -> r.heart),
            /* Optional; defaults to 0. */
            Codec.intRange(0, 384).optionalFieldOf("heart_shards", 0)
                    .forGetter((TemperingRecipe r) -> r.heartShards),
            Ingredient.CODEC.fieldOf("gear").forGetter((TemperingRecipe r) -> r.gear),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter((TemperingRecipe r) -> r.result)
    ).apply(i, TemperingRecipe::new));

    /**
     * The network form writes heartShards as a plain VarInt with no range check, in the same field
     * order as the constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TemperingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, (TemperingRecipe r) -> r.heart,
            ByteBufCodecs.VAR_INT, (TemperingRecipe r) -> r.heartShards,
            Ingredient.CONTENTS_STREAM_CODEC, (TemperingRecipe r) -> r.gear,
            ItemStackTemplate.STREAM_CODEC, (TemperingRecipe r) -> r.result,
            TemperingRecipe::new
    );

    public static final RecipeSerializer<TemperingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Ingredient heart;
    private final int heartShards;
    private final Ingredient gear;
    private final ItemStackTemplate result;

    public TemperingRecipe(Ingredient heart, int heartShards, Ingredient gear, ItemStackTemplate result) {
        this.heart = heart;
        this.heartShards = heartShards;
        this.gear = gear;
        this.result = result;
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

    public ItemStackTemplate result() {
        return result;
    }

    /** Shards needed per ring point, as the config derives it from {@code heartShards}. */
    public int shardsPerPoint() {
        // The mapping from heartShards is done by ShadOreConfig.shardsPerPoint; this method adds
        // nothing to it.
        return ShadOreConfig.shardsPerPoint(heartShards);
    }

    @Override
    public boolean matches(TemperingInput input, Level level) {
        // Shards play no part in matching; TemperingInput carries only the heart and gear, and
        // both must pass their ingredients.
        return heart.test(input.heart()) && gear.test(input.gear());
    }

    @Override
    public ItemStack assemble(TemperingInput input) {
        // transmuteCopy keeps the gear's components but swaps in the result item with count 1, so
        // enchanted, damaged gear yields a result with the same enchantments and damage; only the
        // template's item is used.
        return input.gear().transmuteCopy(result.item().value(), 1);
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public RecipeSerializer<TemperingRecipe> getSerializer() {
        return ModRecipes.TEMPERING_SERIALIZER.get();
    }

    @Override
    public RecipeType<TemperingRecipe> getType() {
        return ModRecipes.TEMPERING.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        // NOT_PLACEABLE means the recipe book cannot move ingredients into a grid for this recipe.
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    @Override
    public List<RecipeDisplay> display() {
        // The shard slot shows the ring's total, shardsPerPoint times POINTS; for instance 4 per
        // point over 6 points shows 24 shards.
        return List.of(new TemperingDisplay(
                heart.display(),
                new SlotDisplay.ItemStackSlotDisplay(
                        new ItemStackTemplate(ModItems.UMBRACITE_SHARD.get(), shardsPerPoint() * ShadOreConfig.POINTS)),
                gear.display(),
                new SlotDisplay.ItemStackSlotDisplay(result),
                new SlotDisplay.ItemSlotDisplay(ModItems.UMBRAL_ALTAR.get())
        ));
    }
}
