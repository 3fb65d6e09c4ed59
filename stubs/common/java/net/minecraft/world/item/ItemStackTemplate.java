// Stand-in for Minecraft's ItemStackTemplate: an item and a count, from which stacks are made.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ItemStackTemplate(Holder<Item> item, int count) {
    /** {"id": "ns:item", "count": n} with the count optional (1); a plain "ns:item" string also reads as one item. */
    public static final Codec<ItemStackTemplate> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStackTemplate input) {
            return Item.CODEC.encodeStart(ops, input.item()).map(id -> {
                Map<String, T> fields = new LinkedHashMap<>();
                fields.put("id", id);
                if (input.count() != 1) fields.put("count", ops.createNumeric(input.count()));
                return ops.createMap(fields);
            });
        }

        @Override
        public <T> DataResult<ItemStackTemplate> parse(DynamicOps<T> ops, T input) {
            if (ops.getStringValue(input).isSuccess()) {
                return Item.CODEC.parse(ops, input).map(item -> new ItemStackTemplate(item, 1));
            }
            return ops.getMap(input).flatMap(fields -> {
                T id = fields.get("id");
                if (id == null) return DataResult.error(() -> "No key id in " + fields.keySet());
                T count = fields.get("count");
                DataResult<Integer> amount = count == null ? DataResult.success(1)
                        : Codec.intRange(1, 99).parse(ops, count);
                return Item.CODEC.parse(ops, id).flatMap(item -> amount.map(n -> new ItemStackTemplate(item, n)));
            });
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.of(
            (buffer, template) -> {
                Item.STREAM_CODEC.encode(buffer, template.item());
                buffer.writeVarInt(template.count());
            },
            buffer -> new ItemStackTemplate(Item.STREAM_CODEC.decode(buffer), buffer.readVarInt()));

    public ItemStackTemplate(Item item, int count) {
        this(item.builtInRegistryHolder(), count);
    }

    public ItemStackTemplate(Item item) {
        this(item, 1);
    }

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
