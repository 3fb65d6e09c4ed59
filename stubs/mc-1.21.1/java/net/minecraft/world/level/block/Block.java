// Stand-in for Minecraft's Block: a kind of block, with its state definition and default state.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour {
    /** Flag of setBlock: tell the neighbours. */
    public static final int UPDATE_NEIGHBORS = 1;
    /** Flag of setBlock: send the change to clients. */
    public static final int UPDATE_CLIENTS = 2;
    /** Flag of setBlock: the neighbours' shapes are known not to change; skip their shape updates. */
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        this.defaultBlockState = stateDefinition.any();
    }

    /** A shape given in pixels (0..16) of the block. */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return Shapes.box(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
    }

    /**
     * A number for the state, the same for the whole run; air is 0, other states are numbered as they are first asked
     * for.
     */
    public static synchronized int getId(@Nullable BlockState state) {
        if (state == null) return 0;
        if (STATES_BY_ID.isEmpty()) {
            STATES_BY_ID.add(Blocks.AIR.defaultBlockState());
            IDS.put(Blocks.AIR.defaultBlockState(), 0);
        }
        Integer id = IDS.get(state);
        if (id == null) {
            id = STATES_BY_ID.size();
            STATES_BY_ID.add(state);
            IDS.put(state, id);
        }
        return id;
    }

    public static synchronized @Nullable BlockState stateById(int id) {
        return id >= 0 && id < STATES_BY_ID.size() ? STATES_BY_ID.get(id) : null;
    }

    /** 26.1, 26.2: the codec of this kind of block. */
    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    /** 26.1, 26.2: the codec of a kind of block made from its properties alone. */
    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(Block.<B>propertiesCodec()).apply(instance, factory));
    }

    /** 26.1, 26.2: the properties of a block codec; they are not written, and a decoded block gets fresh ones. */
    protected static <B extends Block> RecordCodecBuilder<B, BlockBehaviour.Properties> propertiesCodec() {
        return new MapCodec<BlockBehaviour.Properties>() {
            @Override
            public <T> DataResult<BlockBehaviour.Properties> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(BlockBehaviour.Properties.of());
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(BlockBehaviour.Properties input, DynamicOps<T> ops,
                    Map<String, T> output) {
                return DataResult.success(output);
            }
        }.forGetter(Block::properties);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    /** The state placed when a player places this block; null refuses the placement. */
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** Client-side ambience, called now and then for blocks near the player. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
