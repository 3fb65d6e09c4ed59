/*
 * Defines tempering as a recipe that matches when the heart and gear ingredients both accept the
 * input. It assembles by retyping the gear to the result item with a count of 1, so the gear's
 * components carry over. MAP_CODEC reads recipe data, STREAM_CODEC syncs it over the network, and
 * SERIALIZER pairs them. The stored heartShards value is only resolved into a per-point shard
 * count through ShadOreConfig, and that count feeds the display built for recipe viewers.
 */
package io.github.garnonor.shadore.v26_3.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v26_3.ShadOreConfig;
import io.github.garnonor.shadore.v26_3.registry.ModItems;
import io.github.garnonor.shadore.v26_3.registry.ModRecipes;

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
 * Tempering: a heart and a gear item turn the gear into the result item, keeping the gear's
 * components. The shard payment per ring point comes from {@link #shardsPerPoint()}.
 */
public class TemperingRecipe implements Recipe<TemperingInput> {

	public static final MapCodec<TemperingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			Ingredient.CODEC.fieldOf("heart").forGetter(r -> r.heart),
			Codec.intRange(0, 6 * 64).optionalFieldOf("heart_shards", 0).forGetter(r -> r.heartShards),
			Ingredient.CODEC.fieldOf("gear").forGetter(r -> r.gear),
			ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
	).apply(i, TemperingRecipe::new));

	public static final StreamCodec<RegistryFriendlyByteBuf, TemperingRecipe> STREAM_CODEC = StreamCodec.composite(
			Ingredient.CONTENTS_STREAM_CODEC, r -> r.heart,
			ByteBufCodecs.VAR_INT, r -> r.heartShards,
			Ingredient.CONTENTS_STREAM_CODEC, r -> r.gear,
			ItemStackTemplate.STREAM_CODEC, r -> r.result,
			TemperingRecipe::new);

	public static final RecipeSerializer<TemperingRecipe> SERIALIZER =
			new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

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

	/** Shards per ring point, as the config resolves them for this recipe's {@code heartShards}. */
	public int shardsPerPoint() {
		// The count for a recipe can differ from its stored heartShards, because the config
		// decides the mapping.
		return ShadOreConfig.shardsPerPoint(heartShards);
	}

	@Override
	public boolean matches(TemperingInput input, Level level) {
		// Shard sockets are not part of the input, so a match checks only the heart and the gear.
		return heart.test(input.heart()) && gear.test(input.gear());
	}

	@Override
	public ItemStack assemble(TemperingInput input) {
		// Only the template's item is used: transmuteCopy keeps the gear's component changes on a
		// single result item, ignoring the template's own count.
		return input.gear().transmuteCopy(result.item().value(), 1);
	}

	@Override
	public boolean isSpecial() {
		// Marked special, so recipe-book handling skips it.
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
		// Not placeable, so the recipe book cannot auto-fill ingredients for it.
		return PlacementInfo.NOT_PLACEABLE;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}

	@Override
	public List<RecipeDisplay> display() {
		// The shard slot shows the full payment, per-point count times POINTS; for example, 4 per
		// point across 6 points shows a stack of 24 shards.
		return List.of(new TemperingDisplay(
				heart.display(),
				new SlotDisplay.ItemStackSlotDisplay(new ItemStackTemplate(ModItems.UMBRACITE_SHARD.get(), shardsPerPoint() * ShadOreConfig.POINTS)),
				gear.display(),
				new SlotDisplay.ItemStackSlotDisplay(result),
				new SlotDisplay.ItemSlotDisplay(ModItems.UMBRAL_ALTAR.get())));
	}
}
