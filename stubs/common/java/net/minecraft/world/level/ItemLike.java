// Stand-in for Minecraft's ItemLike: anything that stands for an item (an item, a block with an item).
package net.minecraft.world.level;

public interface ItemLike {
    net.minecraft.world.item.Item asItem();
}
