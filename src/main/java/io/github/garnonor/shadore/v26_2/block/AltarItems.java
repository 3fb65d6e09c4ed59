package io.github.garnonor.shadore.v26_2.block;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/** The Umbral Altar's item storage as a resource handler. Each face exposes
 *  only the slots the altar gives that side; a null side sees the whole
 *  inventory. Slot contents come from the vanilla wrapper, insertion is
 *  limited to what the altar accepts, and only slot 8 can be extracted. */
public final class AltarItems implements ResourceHandler<ItemResource> {

    private final UmbralAltarBlockEntity altar;
    private final @Nullable Direction side;
    private final ResourceHandler<ItemResource> slots;

    public AltarItems(UmbralAltarBlockEntity altar, @Nullable Direction side) {
        this.altar = altar;
        this.side = side;
        // All reads and writes go through this wrapper over the altar's container. This class only
        // remaps slots and filters transfers.
        this.slots = VanillaContainerWrapper.of(altar);
    }

    private int slot(int index) {
        // A bad index throws before it can be mapped to an altar slot.
        Objects.checkIndex(index, size());
        // Maps a face-local index to the altar's real slot. With no side, the two are the same.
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
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int slot = slot(index);
        // Only as many items as the altar agrees to take go into the slot.
        int claimed = altar.share(slot, resource.toStack(), amount);
        // When the altar takes nothing, the wrapper is not touched at all.
        return claimed > 0 ? slots.insert(slot, resource, claimed, transaction) : 0;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        int slot = slot(index);
        // 8 is the altar's own slot number, after the face mapping, not the face-local index.
        return slot == UmbralAltarBlockEntity.SLOT_OUTPUT
                ? slots.extract(slot, resource, amount, transaction) : 0;
    }
}
