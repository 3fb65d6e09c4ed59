// Stand-in for Minecraft's SimpleWaterloggedBlock: marks a block that can hold water through its WATERLOGGED property.
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
