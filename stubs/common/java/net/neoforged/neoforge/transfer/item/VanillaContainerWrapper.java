// Stand-in for NeoForge's VanillaContainerWrapper: a Container's slots seen as an item ResourceHandler.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private final Container container;
    private final List<SlotJournal> slots = new ArrayList<>();

    private VanillaContainerWrapper(Container container) {
        this.container = container;
    }

    public static ResourceHandler<ItemResource> of(Container container) {
        return new VanillaContainerWrapper(container);
    }

    private SlotJournal slot(int index) {
        Objects.checkIndex(index, size());
        while (slots.size() <= index) slots.add(new SlotJournal(slots.size()));
        return slots.get(index);
    }

    @Override
    public int size() {
        return container.getContainerSize();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(slot(index).stack());
    }

    @Override
    public long getAmountAsLong(int index) {
        return slot(index).stack().getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        slot(index);
        return resource.isEmpty() ? container.getMaxStackSize() : container.getMaxStackSize(resource.toStack());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        slot(index);
        return container.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        SlotJournal slot = slot(index);
        ItemStack here = slot.stack();
        if (!here.isEmpty() && !resource.matches(here) || !isValid(index, resource)) return 0;
        int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - here.getCount());
        if (inserted <= 0) return 0;
        slot.updateSnapshots(transaction);
        slot.set(resource.toStack(here.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        SlotJournal slot = slot(index);
        ItemStack here = slot.stack();
        if (here.isEmpty() || !resource.matches(here)) return 0;
        int extracted = Math.min(amount, here.getCount());
        if (extracted <= 0) return 0;
        slot.updateSnapshots(transaction);
        slot.set(here.getCount() == extracted ? ItemStack.EMPTY : here.copyWithCount(here.getCount() - extracted));
        return extracted;
    }

    /** One slot's journal: the stack before a transaction, put back on abort; the container is told on commit. */
    private final class SlotJournal extends SnapshotJournal<ItemStack> {
        private final int index;

        SlotJournal(int index) {
            this.index = index;
        }

        ItemStack stack() {
            return container.getItem(index);
        }

        void set(ItemStack stack) {
            container.setItem(index, stack);
        }

        @Override
        protected ItemStack createSnapshot() {
            return stack().copy();
        }

        @Override
        protected void revertToSnapshot(ItemStack snapshot) {
            set(snapshot);
        }

        @Override
        protected void onRootCommit(ItemStack originalState) {
            container.setChanged();
        }
    }
}
