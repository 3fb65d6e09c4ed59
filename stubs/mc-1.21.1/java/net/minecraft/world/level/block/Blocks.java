// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft ids.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().noCollision().air());
    public static final Block WATER = register("water", props -> new LiquidBlock(Fluids.WATER, props),
            BlockBehaviour.Properties.of().noCollision());
    // The stones the mod's block tags name (umbracite grows on them).
    public static final Block STONE = register("stone", Block::new,
            BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    /**
     * These stones, like stone above, never set requiresCorrectToolForDrops here, unlike
     * Minecraft, where each needs the correct tool to drop anything.
     */
    public static final Block DEEPSLATE = register("deepslate", Block::new,
            BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE));
    public static final Block TUFF = register("tuff", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
    public static final Block CALCITE = register("calcite", Block::new, BlockBehaviour.Properties.of().strength(0.75F));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", Block::new,
            BlockBehaviour.Properties.of().strength(1.25F, 4.2F));

    private Blocks() {
    }

    /** Loads this class, registering its constants. */
    public static void bootstrap() {
    }

    private static Block register(String path, Function<BlockBehaviour.Properties, Block> factory,
            BlockBehaviour.Properties properties) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        Block block = factory.apply(properties);
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
