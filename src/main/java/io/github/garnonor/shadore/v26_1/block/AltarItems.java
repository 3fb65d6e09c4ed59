package io.github.garnonor.shadore.v26_1.block;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/**
 * A hopper's view of the Umbral Altar, limited to the slots exposed on the given
 * face. Inserts go through the altar's own sharing rule, and only the output slot
 * lets items out.
 */
public final class AltarItems implements ResourceHandler<ItemResource> {
    private final UmbralAltarBlockEntity altar;

    /** null exposes every slot. */
    private final @Nullable Direction side;
    private final ResourceHandler<ItemResource> slots;

    public AltarItems(UmbralAltarBlockEntity altar, @Nullable Direction side) {
        this.altar = altar;
        this.side = side;
        // All reads and writes go through this wrapper, which supplies the transaction handling.
        slots = VanillaContainerWrapper.of(altar);
    }

    /** The altar slot behind an accessible index. */
    private int slot(int index) {
        // Throws IndexOutOfBoundsException for an index outside the exposed slots, not the full
        // container.
        Objects.checkIndex(index, size());
        // Accessible index i maps to the i-th entry of the face's slot array.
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
        // Throws on an empty resource or a negative amount.
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int slot = slot(index);
        // The altar decides how many of these items the slot may take.
        int taken = altar.share(slot, resource.toStack(), amount);
        // Only the count the altar allows is offered. The wrapper may still take fewer, and its
        // result is what gets returned.
        return taken > 0 ? slots.insert(slot, resource, taken, transaction) : 0;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // Only the output slot (8) lets items out.
        int slot = slot(index);
        return slot == UmbralAltarBlockEntity.SLOT_OUTPUT
                ? slots.extract(slot, resource, amount, transaction) : 0;
    }
}
