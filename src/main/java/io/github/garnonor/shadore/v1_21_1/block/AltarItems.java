/*
 * Exposes the altar's inventory to item pipes one side at a time. Insertion goes through the
 * altar's own acceptance rules, and extraction is limited to the output slot. Both methods first
 * map the handler slot to an inventory slot for the given side; a slot not exposed on that side
 * maps to a negative index.
 */
package io.github.garnonor.shadore.v1_21_1.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

import org.jetbrains.annotations.Nullable;

/** Sided item access for {@link UmbralAltarBlockEntity}: only slot 8 can ever be extracted from. */
public final class AltarItems extends SidedInvWrapper {

    private final UmbralAltarBlockEntity altar;

    public AltarItems(UmbralAltarBlockEntity altar, @Nullable Direction side) {
        super(altar, side);
        this.altar = altar;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int wrapped = getSlot(altar, slot, side);
        if (stack.isEmpty() || wrapped < 0 || !altar.canPlaceItem(wrapped, stack)) {
            return stack;
        }
        ItemStack existing = altar.getItem(wrapped);
        // Only an empty slot or a stack of the same item with equal components can be topped up;
        // anything else is refused whole.
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) {
            return stack;
        }
        // Inserts the smaller of what altar.share allows and the room left under the stack limit;
        // e.g. 60 held, limit 64, 10 offered and share allowing 10 gives 4 inserted and 6
        // returned.
        int amount = Math.min(altar.share(wrapped, stack, stack.getCount()),
                altar.getMaxStackSize(stack) - existing.getCount());
        if (amount <= 0) {
            return stack;
        }
        if (!simulate) {
            altar.setItem(wrapped, stack.copyWithCount(existing.getCount() + amount));
        }
        return stack.copyWithCount(stack.getCount() - amount);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return getSlot(altar, slot, side) == UmbralAltarBlockEntity.SLOT_OUTPUT ? super.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
    }
}
