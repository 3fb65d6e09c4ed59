// Stand-in for Minecraft's Ingredient (1.21.1): a test on item stacks, by a list of items or an item tag.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    /** {"item": "ns:item"}, {"tag": "ns:tag"}, or a list of such values (which may be empty). */
    public static final Codec<Ingredient> CODEC = codec(true);
    /** As {@link #CODEC}, refusing an ingredient that takes nothing. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient input) {
                if (input.tag != null) {
                    return DataResult.success(ops.createMap(Map.of("tag", ops.createString(input.tag.location().toString()))));
                }
                List<T> values = new ArrayList<>();
                for (Holder<Item> item : input.items) {
                    DataResult<T> id = Item.CODEC.encodeStart(ops, item);
                    if (id.isError()) return id;
                    values.add(ops.createMap(Map.of("item", id.getOrThrow())));
                }
                return DataResult.success(values.size() == 1 ? values.get(0) : ops.createList(values));
            }

            @Override
            public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
                DataResult<Ingredient> one = ops.getMap(input).flatMap(fields -> value(ops, fields));
                if (one.isSuccess()) return one;
                return ops.getList(input).flatMap(list -> {
                    if (list.isEmpty() && !allowEmpty) return DataResult.error(() -> "Empty ingredient");
                    List<Holder<Item>> items = new ArrayList<>();
                    for (T element : list) {
                        DataResult<Ingredient> value = ops.getMap(element).flatMap(fields -> value(ops, fields));
                        if (value.isError()) return value;
                        // This stub refuses mixed lists, since an ingredient here holds either one
                        // tag or items; Minecraft's ingredient accepts tag entries alongside item
                        // entries in one list.
                        if (value.getOrThrow().tag != null) return DataResult.error(() -> "A tag in a list of items");
                        items.addAll(value.getOrThrow().items);
                    }
                    return DataResult.success(new Ingredient(items, null));
                });
            }

            private <T> DataResult<Ingredient> value(DynamicOps<T> ops, Map<String, T> fields) {
                if (fields.containsKey("tag")) {
                    return ops.getStringValue(fields.get("tag")).map(tag ->
                            new Ingredient(List.of(), TagKey.create(Registries.ITEM, ResourceLocation.parse(tag))));
                }
                if (fields.containsKey("item")) {
                    return Item.CODEC.parse(ops, fields.get("item")).map(item -> new Ingredient(List.of(item), null));
                }
                return DataResult.error(() -> "An ingredient needs an item or a tag: " + fields.keySet());
            }
        };
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> {
                buffer.writeBoolean(ingredient.tag != null);
                if (ingredient.tag != null) {
                    // The tag goes out as its id, while Minecraft's stream codec sends the
                    // ingredient's resolved item stacks.
                    buffer.writeUtf(ingredient.tag.location().toString());
                } else {
                    buffer.writeVarInt(ingredient.items.size());
                    for (Holder<Item> item : ingredient.items) Item.STREAM_CODEC.encode(buffer, item);
                }
            },
            buffer -> {
                if (buffer.readBoolean()) {
                    return new Ingredient(List.of(), TagKey.create(Registries.ITEM, ResourceLocation.parse(buffer.readUtf())));
                }
                int size = buffer.readVarInt();
                List<Holder<Item>> items = new ArrayList<>();
                for (int i = 0; i < size; i++) items.add(Item.STREAM_CODEC.decode(buffer));
                return new Ingredient(items, null);
            });

    /** Takes nothing. */
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);

    private final List<Holder<Item>> items;
    private final @Nullable TagKey<Item> tag;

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
        // An empty stack never matches here, even for EMPTY, whereas in Minecraft an empty
        // ingredient tests true for an empty stack.
        if (stack.isEmpty()) return false;
        if (tag != null) return stack.is(tag);
        for (Holder<Item> item : items) if (stack.is(item.value())) return true;
        return false;
    }

    @Override
    public String toString() {
        return tag != null ? "Ingredient[#" + tag.location() + "]" : "Ingredient" + items;
    }
}
