// Stand-in for NeoForge's SidedInvWrapper (1.21.1): an IItemHandler over the slots a WorldlyContainer shows to one side.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jspecify.annotations.Nullable;

public class SidedInvWrapper implements IItemHandler {
    protected final WorldlyContainer inv;
    protected final @Nullable Direction side;

    public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
        this.inv = inv;
        this.side = side;
    }

    /** The container's slot behind the handler's {@code slot} on {@code side}, or -1 when the side shows no such slot. */
    public static int getSlot(WorldlyContainer inv, int slot, @Nullable Direction side) {
        int[] slots = inv.getSlotsForFace(side);
        return slot >= 0 && slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlots() {
        return inv.getSlotsForFace(side).length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int i = getSlot(inv, slot, side);
        return i < 0 ? ItemStack.EMPTY : inv.getItem(i);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int i = getSlot(inv, slot, side);
        // NeoForge's SidedInvWrapper also refuses the stack when the container's canPlaceItem
        // rejects it for that slot, but this stub checks only canPlaceItemThroughFace.
        if (stack.isEmpty() || i < 0 || !inv.canPlaceItemThroughFace(i, stack, side)) return stack;
        ItemStack existing = inv.getItem(i);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) return stack;
        int amount = Math.min(stack.getCount(), inv.getMaxStackSize(stack) - existing.getCount());
        if (amount <= 0) return stack;
        if (!simulate) inv.setItem(i, stack.copyWithCount(existing.getCount() + amount));
        return stack.copyWithCount(stack.getCount() - amount);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        int i = getSlot(inv, slot, side);
        if (amount <= 0 || i < 0) return ItemStack.EMPTY;
        ItemStack stack = inv.getItem(i);
        if (stack.isEmpty() || !inv.canTakeItemThroughFace(i, stack, side)) return ItemStack.EMPTY;
        int taken = Math.min(amount, stack.getCount());
        if (simulate) return stack.copyWithCount(taken);
        return inv.removeItem(i, taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int i = getSlot(inv, slot, side);
        // NeoForge's version answers with the container's canPlaceItem for the mapped slot, while
        // this stub asks canPlaceItemThroughFace for the wrapped side instead.
        return i >= 0 && inv.canPlaceItemThroughFace(i, stack, side);
    }
}
