/*
 * Describes a tempering recipe for recipe viewers as five slot displays: heart, shard payment,
 * gear, result and station. MAP_CODEC encodes it by named fields, and STREAM_CODEC encodes it by
 * position in the same order as the record components. TYPE pairs the two codecs, while type()
 * returns the entry registered in ModRecipes rather than TYPE itself.
 */
package io.github.garnonor.shadore.v26_3.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v26_3.registry.ModRecipes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/**
 * Recipe display of a tempering recipe: heart, shard payment, gear, result and the crafting station.
 */
public record TemperingDisplay(SlotDisplay heart, SlotDisplay shards, SlotDisplay gear, SlotDisplay result,
							   SlotDisplay craftingStation) implements RecipeDisplay {

	/**
	 * These field names, including snake-case crafting_station, are the keys in serialized data.
	 */
	public static final MapCodec<TemperingDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			SlotDisplay.CODEC.fieldOf("heart").forGetter(TemperingDisplay::heart),
			SlotDisplay.CODEC.fieldOf("shards").forGetter(TemperingDisplay::shards),
			SlotDisplay.CODEC.fieldOf("gear").forGetter(TemperingDisplay::gear),
			SlotDisplay.CODEC.fieldOf("result").forGetter(TemperingDisplay::result),
			SlotDisplay.CODEC.fieldOf("crafting_station").forGetter(TemperingDisplay::craftingStation)
	).apply(i, TemperingDisplay::new));

	/**
	 * composite encodes the fields in this listed order and rebuilds the record by passing them to
	 * the constructor in that order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, TemperingDisplay> STREAM_CODEC = StreamCodec.composite(
			SlotDisplay.STREAM_CODEC, TemperingDisplay::heart,
			SlotDisplay.STREAM_CODEC, TemperingDisplay::shards,
			SlotDisplay.STREAM_CODEC, TemperingDisplay::gear,
			SlotDisplay.STREAM_CODEC, TemperingDisplay::result,
			SlotDisplay.STREAM_CODEC, TemperingDisplay::craftingStation,
			TemperingDisplay::new);

	public static final RecipeDisplay.Type<TemperingDisplay> TYPE =
			new RecipeDisplay.Type<>(MAP_CODEC, STREAM_CODEC);

	@Override
	public RecipeDisplay.Type<TemperingDisplay> type() {
		return ModRecipes.TEMPERING_DISPLAY.get();
	}
}
