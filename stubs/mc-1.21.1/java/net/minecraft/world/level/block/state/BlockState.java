// Stand-in for Minecraft's BlockState: one state of a block, holding its property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    /** A state as {"Name": block id, "Properties": {name: value, ...}}; properties left out keep the default. */
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            if (id == null) return DataResult.error(() -> "Unregistered block " + state.getBlock());
            Map<String, T> fields = new LinkedHashMap<>();
            fields.put("Name", ops.createString(id.toString()));
            if (!state.getValues().isEmpty()) {
                Map<String, T> properties = new LinkedHashMap<>();
                for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
                    properties.put(e.getKey().getName(), ops.createString(name(e.getKey(), e.getValue())));
                }
                fields.put("Properties", ops.createMap(properties));
            }
            return DataResult.success(ops.createMap(fields));
        }

        @Override
        public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(fields -> {
                T name = fields.get("Name");
                if (name == null) return DataResult.error(() -> "No block Name in " + fields.keySet());
                return ops.getStringValue(name).flatMap(id -> {
                    Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
                    if (block == null) return DataResult.error(() -> "Unknown block " + id);
                    T properties = fields.get("Properties");
                    if (properties == null) return DataResult.success(block.defaultBlockState());
                    return ops.getMap(properties).flatMap(values -> {
                        BlockState state = block.defaultBlockState();
                        for (Map.Entry<String, T> e : values.entrySet()) {
                            Property<?> property = block.getStateDefinition().getProperty(e.getKey());
                            DataResult<String> value = ops.getStringValue(e.getValue());
                            // An unknown property name or an unreadable value fails the whole
                            // parse in this stub, whereas Minecraft's state codec ignores property
                            // names the block lacks and leniently keeps the default value for one
                            // it cannot read.
                            if (property == null || value.isError()) {
                                return DataResult.error(() -> "Bad property " + e.getKey() + " of " + id);
                            }
                            BlockState next = with(state, property, value.getOrThrow());
                            if (next == null) {
                                return DataResult.error(() -> "Bad value of " + e.getKey() + " of " + id);
                            }
                            state = next;
                        }
                        return DataResult.success(state);
                    });
                });
            });
        }
    };

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values,
            StateDefinition<Block, BlockState> definition) {
        super(owner, values, definition);
    }

    @Override
    protected BlockState asState() {
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(null);
    }
}
