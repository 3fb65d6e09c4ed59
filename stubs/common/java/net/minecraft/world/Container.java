// Stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container {
    int DEFAULT_DISTANCE_BUFFER = 4;

    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    /** 26.1, 26.2: sets a slot; {@code inGuiContext} when a menu's slot does it (and then calls setChanged). */
    default void setItem(int slot, ItemStack stack, boolean inGuiContext) {
        setItem(slot, stack);
    }

    void setChanged();

    boolean stillValid(Player player);

    void clearContent();

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    /** True while the block entity is still in its level and the player stands within reach of it. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        Level level = blockEntity.getLevel();
        if (level == null || level.getBlockEntity(blockEntity.getBlockPos()) != blockEntity) {
            return false;
        }
        double reach = 4.5 + DEFAULT_DISTANCE_BUFFER;
        return player.distanceToSqr(Vec3.atCenterOf(blockEntity.getBlockPos())) <= reach * reach;
    }
}
