/*
 * Defines the tempering recipe the altar uses. A recipe matches when both its heart and its gear
 * ingredients accept the input stacks. The result keeps the gear's components but changes it into
 * the result item. Shards are not checked here: heartShards is only stored, shardsPerPoint passes
 * it to the config, and display uses it to show the total shard count. JSON and network codecs
 * rebuild the recipe through the same four-argument constructor. The recipe cannot be placed by
 * the recipe book and raises no unlock notification.
 */
package io.github.garnonor.shadore.v26_2.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.registry.ModItems;
import io.github.garnonor.shadore.v26_2.registry.ModRecipes;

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

/** Heart + gear → the gear, tempered, at the
 *  {@link io.github.garnonor.shadore.v26_2.block.UmbralAltarBlockEntity}.
 *  JSON: {@code heart} (ingredient), {@code heart_shards} (optional, 0 to 384,
 *  default 0), {@code gear} (ingredient), {@code result} (item template). */
public class TemperingRecipe implements Recipe<TemperingInput> {
    /**
     * JSON outside 0 to 384 fails to decode, and a missing heart_shards becomes 0.
     */
    public static final MapCodec<TemperingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("heart").forGetter(r -> r.heart),
            Codec.intRange(0, 384).optionalFieldOf("heart_shards", 0).forGetter(r -> r.heartShards),
            Ingredient.CODEC.fieldOf("gear").forGetter(r -> r.gear),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, TemperingRecipe::new));

    /**
     * The network form sends heartShards as a plain varint with no range check, in the
     * constructor's argument order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TemperingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.heart,
            ByteBufCodecs.VAR_INT, r -> r.heartShards,
            Ingredient.CONTENTS_STREAM_CODEC, r -> r.gear,
            ItemStackTemplate.STREAM_CODEC, r -> r.result,
            TemperingRecipe::new
    );

    /**
     * Pairs the two codecs; getSerializer returns the registered entry instead.
     */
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

    /** Shards one tempering point costs, as the config derives it from {@code heartShards}. */
    public int shardsPerPoint() {
        return ShadOreConfig.shardsPerPoint(heartShards);
    }

    public Ingredient gear() {
        return gear;
    }

    public ItemStackTemplate result() {
        return result;
    }

    @Override
    public boolean matches(TemperingInput input, Level level) {
        // Both ingredients must accept their stack; how many shards the ring holds plays no part
        // in matching.
        return heart.test(input.heart()) && gear.test(input.gear());
    }

    /** Result = a single copy of the gear, turned into the result item with its components kept. */
    @Override
    public ItemStack assemble(TemperingInput input) {
        // Always yields a count of 1, whatever the gear stack's size, and takes only the item from
        // the result template.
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
        // NOT_PLACEABLE means the recipe book cannot move ingredients into slots automatically.
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    @Override
    public List<RecipeDisplay> display() {
        // The shard stack shows the total for every point: for example, if shardsPerPoint is 4 and
        // POINTS is 6, it shows 24 shards.
        return List.of(new TemperingDisplay(
                heart.display(),
                // shards for all six ring points
                new SlotDisplay.ItemStackSlotDisplay(
                        new ItemStackTemplate(ModItems.UMBRACITE_SHARD.get(),
                                shardsPerPoint() * ShadOreConfig.POINTS)),
                gear.display(),
                new SlotDisplay.ItemStackSlotDisplay(result),
                new SlotDisplay.ItemSlotDisplay(ModItems.UMBRAL_ALTAR.get())
        ));
    }
}
