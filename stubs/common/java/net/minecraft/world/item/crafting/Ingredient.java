// Stand-in for Minecraft's Ingredient: a test on item stacks, by a list of items or an item tag.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    /** "ns:item", "#ns:tag", or a list of item ids. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient input) {
            if (input.tag != null) return DataResult.success(ops.createString("#" + input.tag.location()));
            if (input.items.size() == 1) return Item.CODEC.encodeStart(ops, input.items.get(0));
            return Item.CODEC.listOf().encodeStart(ops, input.items);
        }

        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            DataResult<String> text = ops.getStringValue(input);
            if (text.isSuccess()) {
                String value = text.getOrThrow();
                if (value.startsWith("#")) {
                    return DataResult.success(new Ingredient(List.of(),
                            TagKey.create(Registries.ITEM, Identifier.parse(value.substring(1)))));
                }
                return Item.CODEC.parse(ops, input).map(item -> new Ingredient(List.of(item), null));
            }
            return Item.CODEC.listOf().parse(ops, input).flatMap(items -> items.isEmpty()
                    ? DataResult.error(() -> "Empty ingredient")
                    : DataResult.success(new Ingredient(items, null)));
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> {
                buffer.writeBoolean(ingredient.tag != null);
                if (ingredient.tag != null) {
                    buffer.writeUtf(ingredient.tag.location().toString());
                } else {
                    buffer.writeVarInt(ingredient.items.size());
                    for (Holder<Item> item : ingredient.items) Item.STREAM_CODEC.encode(buffer, item);
                }
            },
            buffer -> {
                if (buffer.readBoolean()) {
                    return new Ingredient(List.of(), TagKey.create(Registries.ITEM, Identifier.parse(buffer.readUtf())));
                }
                int size = buffer.readVarInt();
                List<Holder<Item>> items = new ArrayList<>();
                for (int i = 0; i < size; i++) items.add(Item.STREAM_CODEC.decode(buffer));
                return new Ingredient(items, null);
            });

    private final List<Holder<Item>> items;
    private final @Nullable TagKey<Item> tag;

    /**
     * Nothing checks the item list here, so of() with no items gives an ingredient that matches
     * nothing, while Minecraft's Ingredient throws on an empty item list or on one holding air.
     */
    private Ingredient(List<Holder<Item>> items, @Nullable TagKey<Item> tag) {
        this.items = List.copyOf(items);
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        List<Holder<Item>> holders = new ArrayList<>();
        for (ItemLike item : items) holders.add(item.asItem().builtInRegistryHolder());
        return new Ingredient(holders, null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (tag != null) return stack.is(tag);
        for (Holder<Item> item : items) if (stack.is(item.value())) return true;
        return false;
    }

    /** The items this ingredient takes; a tag's members as its registry holds them now. */
    public List<Holder<Item>> items() {
        if (tag == null) return items;
        List<Holder<Item>> members = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) members.add(item.builtInRegistryHolder());
        return members;
    }

    public SlotDisplay display() {
        if (tag != null) return new SlotDisplay.TagSlotDisplay(tag);
        if (items.size() == 1) return new SlotDisplay.ItemSlotDisplay(items.get(0));
        List<SlotDisplay> contents = new ArrayList<>();
        for (Holder<Item> item : items) contents.add(new SlotDisplay.ItemSlotDisplay(item));
        return new SlotDisplay.Composite(contents);
    }

    @Override
    public String toString() {
        return tag != null ? "Ingredient[#" + tag.location() + "]" : "Ingredient" + items;
    }
}
