/*
 * Holds the five slot displays of a tempering recipe and the two codecs that carry them. MAP_CODEC
 * handles named data fields and STREAM_CODEC handles the network, and both are combined into TYPE.
 */
package io.github.garnonor.shadore.v26_1.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v26_1.registry.ModRecipes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/**
 * A recipe display of kind {@link ModRecipes#TEMPERING_DISPLAY}: how a tempering recipe renders and
 * synchronises to the client.
 */
public record TemperingDisplay(SlotDisplay heart, SlotDisplay shards, SlotDisplay gear, SlotDisplay result,
                               SlotDisplay craftingStation)
        implements RecipeDisplay {

    /**
     * Field names here, such as crafting_station, are the keys this codec reads and writes, so
     * data must use exactly these names.
     */
    public static final MapCodec<TemperingDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            SlotDisplay.CODEC.fieldOf("heart").forGetter(TemperingDisplay::heart),
            SlotDisplay.CODEC.fieldOf("shards").forGetter(TemperingDisplay::shards),
            SlotDisplay.CODEC.fieldOf("gear").forGetter(TemperingDisplay::gear),
            SlotDisplay.CODEC.fieldOf("result").forGetter(TemperingDisplay::result),
            SlotDisplay.CODEC.fieldOf("crafting_station").forGetter(TemperingDisplay::craftingStation)
    ).apply(i, TemperingDisplay::new));

    /**
     * Network order is heart, shards, gear, result, crafting station, matching the record's
     * constructor order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TemperingDisplay> STREAM_CODEC = StreamCodec.composite(
            SlotDisplay.STREAM_CODEC, TemperingDisplay::heart,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::shards,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::gear,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::result,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::craftingStation,
            TemperingDisplay::new
    );

    public static final RecipeDisplay.Type<TemperingDisplay> TYPE =
            new RecipeDisplay.Type<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public RecipeDisplay.Type<TemperingDisplay> type() {
        // Returns the registered display type, not the TYPE field directly.
        return ModRecipes.TEMPERING_DISPLAY.get();
    }
}
