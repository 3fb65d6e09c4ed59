// Stand-in for Minecraft's Display: display entities; the block display shows a block state.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

/**
 * Loads only the glow colour, size and, for block displays, the block state; Minecraft's display
 * also reads its transformation, billboard, brightness and view range.
 */
public abstract class Display extends Entity {
    private int glowColorOverride = -1;
    private float width;
    private float height;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public int getGlowColorOverride() {
        return glowColorOverride;
    }

    /** The glow colour override, when one is set. */
    @Override
    public int getTeamColor() {
        return glowColorOverride != -1 ? glowColorOverride : super.getTeamColor();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        glowColorOverride = input.getIntOr("glow_color_override", -1);
        width = input.getFloatOr("width", 0.0F);
        height = input.getFloatOr("height", 0.0F);
    }

    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.AIR.defaultBlockState();

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public BlockState getBlockState() {
            return blockState;
        }

        @Override
        protected void readAdditionalSaveData(ValueInput input) {
            super.readAdditionalSaveData(input);
            blockState = input.read("block_state", BlockState.CODEC).orElse(Blocks.AIR.defaultBlockState());
        }
    }
}
