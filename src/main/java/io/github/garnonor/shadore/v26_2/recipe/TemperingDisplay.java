/*
 * Holds the five slot displays the recipe book shows for a tempering recipe: heart, shards, gear,
 * result, and the altar as crafting station. MAP_CODEC stores them under named fields, with snake
 * case for the station. STREAM_CODEC sends them in the order the fields are declared and rebuilds
 * the record through its constructor. type() returns the registered display type rather than the
 * TYPE field directly.
 */
package io.github.garnonor.shadore.v26_2.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v26_2.registry.ModRecipes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** The Umbral Altar recipe as shown in the recipe book — heart, shards, the
 *  gear, the result and the altar itself. */
public record TemperingDisplay(
        SlotDisplay heart,
        SlotDisplay shards,
        SlotDisplay gear,
        SlotDisplay result,
        SlotDisplay craftingStation
) implements RecipeDisplay {

    public static final MapCodec<TemperingDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            SlotDisplay.CODEC.fieldOf("heart").forGetter(TemperingDisplay::heart),
            SlotDisplay.CODEC.fieldOf("shards").forGetter(TemperingDisplay::shards),
            SlotDisplay.CODEC.fieldOf("gear").forGetter(TemperingDisplay::gear),
            SlotDisplay.CODEC.fieldOf("result").forGetter(TemperingDisplay::result),
            SlotDisplay.CODEC.fieldOf("crafting_station").forGetter(TemperingDisplay::craftingStation)
    ).apply(i, TemperingDisplay::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, TemperingDisplay> STREAM_CODEC = StreamCodec.composite(
            SlotDisplay.STREAM_CODEC, TemperingDisplay::heart,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::shards,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::gear,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::result,
            SlotDisplay.STREAM_CODEC, TemperingDisplay::craftingStation,
            TemperingDisplay::new
    );

    /**
     * Pairs the named-field codec with the network codec into the display type object.
     */
    public static final Type<TemperingDisplay> TYPE = new Type<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public Type<TemperingDisplay> type() {
        // Resolved from the registry entry when called, so it needs the registry to be populated
        // by then.
        return ModRecipes.TEMPERING_DISPLAY.get();
    }
}
