package io.github.garnonor.shadore.v26_3.block;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * Item access to an {@link UmbralAltarBlockEntity} through the transfer API: a sided view exposes only the slots of its
 * face, inserting is limited to the share the altar accepts, and only slot 8 can be extracted. Reads and writes go
 * through a wrapper around the altar's container.
 */
public final class AltarItems implements ResourceHandler<ItemResource> {
    private final UmbralAltarBlockEntity altar;
    private final @Nullable Direction side;
    private final ResourceHandler<ItemResource> slots;

    /**
     * The wrapper is made once and reused for every read and write through this view.
     */
    public AltarItems(UmbralAltarBlockEntity altar, @Nullable Direction side) {
        this.altar = altar;
        this.side = side;
        this.slots = VanillaContainerWrapper.of(altar);
    }

    /** Entry `index` is the `index`-th slot the face exposes, or the slot itself when there is no side. */
    private int slot(int index) {
        // Out-of-range indexes throw instead of falling through to some other altar slot.
        Objects.checkIndex(index, size());
        // With no side the view is the whole container and the index is the slot. With a side the
        // view is renumbered over that face's slots.
        return side == null ? index : altar.getSlotsForFace(side)[index];
    }

    @Override
    public int size() {
        return side == null ? altar.getContainerSize() : altar.getSlotsForFace(side).length;
    }

    @Override
    public ItemResource getResource(int index) {
        return slots.getResource(slot(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return slots.getAmountAsLong(slot(index));
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return slots.getCapacityAsLong(slot(index), resource);
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return slots.isValid(slot(index), resource);
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // Rejects an empty resource or a negative amount before the altar is asked.
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int slot = slot(index);
        // The altar decides how many of the offered items this slot takes. The wrapper only ever
        // receives that share, and a share of 0 leaves the transaction untouched.
        int share = altar.share(slot, resource.toStack(), amount);
        return share > 0 ? slots.insert(slot, resource, share, transaction) : 0;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // Only slot 8 can be taken out.
        int slot = slot(index);
        // A sided view whose face does not list slot 8 never extracts anything.
        return slot == UmbralAltarBlockEntity.SLOT_OUTPUT
                ? slots.extract(slot, resource, amount, transaction)
                : 0;
    }
}
