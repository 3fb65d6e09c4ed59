// Stand-in for Minecraft's ItemStackWithSlot: a saved stack with the container slot it sits in.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    /** The stack's fields plus "Slot". */
    public static final Codec<ItemStackWithSlot> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStackWithSlot input) {
            return ItemStack.CODEC.encodeStart(ops, input.stack()).flatMap(stack -> ops.getMap(stack).map(fields -> {
                Map<String, T> out = new LinkedHashMap<>();
                // The slot goes out as an int here, while Minecraft saves Slot as a byte.
                out.put("Slot", ops.createNumeric(input.slot()));
                out.putAll(fields);
                return ops.createMap(out);
            }));
        }

        @Override
        public <T> DataResult<ItemStackWithSlot> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T slot = fields.get("Slot");
                if (slot == null) return DataResult.error(() -> "No key Slot in " + fields.keySet());
                return Codec.INT.parse(ops, slot).flatMap(n -> ItemStack.CODEC.parse(ops, input)
                        .map(stack -> new ItemStackWithSlot(n, stack)));
            });
        }
    };
}
