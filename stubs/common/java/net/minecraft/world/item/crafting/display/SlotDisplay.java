// Stand-in for Minecraft's SlotDisplay: what one slot of a recipe display shows.
package net.minecraft.world.item.crafting.display;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Only five kinds of slot display exist in this stub; Minecraft has more, such as any_fuel and
 * smithing_trim.
 */
public interface SlotDisplay {
    /** A map with "type" ("minecraft:empty", "minecraft:item", "minecraft:item_stack", "minecraft:tag", "minecraft:composite") and its fields. */
    Codec<SlotDisplay> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, SlotDisplay input) {
            Map<String, T> fields = new LinkedHashMap<>();
            fields.put("type", ops.createString("minecraft:" + input.typeName()));
            DataResult<T> field;
            if (input instanceof ItemSlotDisplay item) {
                field = Item.CODEC.encodeStart(ops, item.item()).map(v -> put(fields, "item", v));
            } else if (input instanceof ItemStackSlotDisplay stack) {
                field = ItemStackTemplate.CODEC.encodeStart(ops, stack.stack()).map(v -> put(fields, "item", v));
            } else if (input instanceof TagSlotDisplay tag) {
                field = DataResult.success(put(fields, "tag", ops.createString(tag.tag().location().toString())));
            } else if (input instanceof Composite composite) {
                field = this.listOf().encodeStart(ops, composite.contents()).map(v -> put(fields, "contents", v));
            } else {
                field = DataResult.success(null);
            }
            return field.map(ignored -> ops.createMap(fields));
        }

        private <T> T put(Map<String, T> fields, String key, T value) {
            fields.put(key, value);
            return value;
        }

        @Override
        public <T> DataResult<SlotDisplay> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T type = fields.get("type");
                if (type == null) return DataResult.error(() -> "Slot display without a type");
                // Only the path of the type is matched, so a type in any namespace (say
                // "other:item") reads as the vanilla kind, where Minecraft looks the full id up in
                // its slot display registry and rejects an unknown one.
                return ops.getStringValue(type).flatMap(name -> switch (Identifier.parse(name).getPath()) {
                    case "empty" -> DataResult.success(Empty.INSTANCE);
                    case "item" -> field(ops, fields, "item").flatMap(v -> Item.CODEC.parse(ops, v))
                            .map(ItemSlotDisplay::new);
                    case "item_stack" -> field(ops, fields, "item").flatMap(v -> ItemStackTemplate.CODEC.parse(ops, v))
                            .map(ItemStackSlotDisplay::new);
                    case "tag" -> field(ops, fields, "tag").flatMap(ops::getStringValue)
                            .map(tag -> new TagSlotDisplay(TagKey.create(Registries.ITEM, Identifier.parse(tag))));
                    case "composite" -> field(ops, fields, "contents").flatMap(v -> this.listOf().parse(ops, v))
                            .map(Composite::new);
                    default -> DataResult.error(() -> "Unknown slot display type " + name);
                });
            });
        }

        private <T> DataResult<T> field(DynamicOps<T> ops, Map<String, T> fields, String key) {
            T value = fields.get(key);
            return value == null ? DataResult.error(() -> "No key " + key + " in " + fields.keySet())
                    : DataResult.success(value);
        }
    };

    StreamCodec<RegistryFriendlyByteBuf, SlotDisplay> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SlotDisplay decode(RegistryFriendlyByteBuf buffer) {
            String type = buffer.readUtf();
            return switch (type) {
                case "item" -> new ItemSlotDisplay(Item.STREAM_CODEC.decode(buffer));
                case "item_stack" -> new ItemStackSlotDisplay(ItemStackTemplate.STREAM_CODEC.decode(buffer));
                case "tag" -> new TagSlotDisplay(TagKey.create(Registries.ITEM, Identifier.parse(buffer.readUtf())));
                case "composite" -> {
                    int size = buffer.readVarInt();
                    List<SlotDisplay> contents = new ArrayList<>();
                    for (int i = 0; i < size; i++) contents.add(decode(buffer));
                    yield new Composite(contents);
                }
                // An unknown type name decodes as Empty in this stub, where Minecraft's stream
                // codec fails on a type it does not know.
                default -> Empty.INSTANCE;
            };
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, SlotDisplay value) {
            buffer.writeUtf(value.typeName());
            if (value instanceof ItemSlotDisplay item) {
                Item.STREAM_CODEC.encode(buffer, item.item());
            } else if (value instanceof ItemStackSlotDisplay stack) {
                ItemStackTemplate.STREAM_CODEC.encode(buffer, stack.stack());
            } else if (value instanceof TagSlotDisplay tag) {
                buffer.writeUtf(tag.tag().location().toString());
            } else if (value instanceof Composite composite) {
                buffer.writeVarInt(composite.contents().size());
                for (SlotDisplay content : composite.contents()) encode(buffer, content);
            }
        }
    };

    /** The type's path, as written after "minecraft:". */
    String typeName();

    record Empty() implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();

        @Override
        public String typeName() {
            return "empty";
        }
    }

    record ItemSlotDisplay(Holder<Item> item) implements SlotDisplay {
        public ItemSlotDisplay(Item item) {
            this(item.builtInRegistryHolder());
        }

        @Override
        public String typeName() {
            return "item";
        }
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
        @Override
        public String typeName() {
            return "item_stack";
        }
    }

    record TagSlotDisplay(TagKey<Item> tag) implements SlotDisplay {
        @Override
        public String typeName() {
            return "tag";
        }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override
        public String typeName() {
            return "composite";
        }
    }
}
