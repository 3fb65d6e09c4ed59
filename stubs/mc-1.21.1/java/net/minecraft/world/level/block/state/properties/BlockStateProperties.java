// Stand-in for Minecraft's BlockStateProperties (1.21.1): the shared block state properties the mod's blocks use.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    /** Any of the six directions. */
    public static final DirectionProperty FACING = DirectionProperty.create("facing");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    /** A liquid's level: 0 is a source, higher values flow away from it. */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    private BlockStateProperties() {
    }
}
