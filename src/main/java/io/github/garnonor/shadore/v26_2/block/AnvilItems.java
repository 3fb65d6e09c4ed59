/*
 * Exposes the Umbral Anvil as a one-slot item handler without a block entity. The charge lives in
 * the block state, and at() hands out one shared handler per level and position. An insert inside
 * a transaction only raises the pending count. The snapshot journal saves that count before each
 * change and restores it on abort. On root commit, the pending shards are loaded into the block
 * and pending returns to zero. Reads add pending to the block's charge, so later inserts in the
 * same transaction see the space already claimed.
 */
package io.github.garnonor.shadore.v26_2.block;

import com.google.common.collect.MapMaker;

import io.github.garnonor.shadore.v26_2.registry.ModBlocks;
import io.github.garnonor.shadore.v26_2.registry.ModItems;

import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** The Umbral Anvil as an item resource handler, one per level and position.
 *  It reads the anvil's charge from the block state and only accepts
 *  Umbracite Shards, up to eight; nothing can be extracted. */
public final class AnvilItems extends SnapshotJournal<Integer> implements ResourceHandler<ItemResource> {

    /**
     * Weak values let a handler be collected once no caller holds it; a later at() then builds a
     * new one with pending at zero.
     */
    private static final Map<Place, AnvilItems> HANDLERS = new MapMaker().weakValues().makeMap();

    private record Place(Level level, BlockPos pos) {}

    private final Place place;

    /** Shards inserted in the current transaction but not yet loaded into the
     *  anvil; they are applied when the root transaction commits. */
    private int pending;

    private AnvilItems(Place place) {
        this.place = place;
    }

    public static AnvilItems at(Level level, BlockPos pos) {
        // immutable() keeps the key from changing if the caller reuses a mutable position.
        return HANDLERS.computeIfAbsent(new Place(level, pos.immutable()), AnvilItems::new);
    }

    /** The shards the anvil holds right now, -1 when there is no anvil. */
    private int shards() {
        BlockState state = place.level().getBlockState(place.pos());
        // The -1 marks a missing anvil; getAmountAsLong clamps it to zero, and insert refuses to
        // accept anything.
        return state.is(ModBlocks.UMBRAL_ANVIL.get())
                ? state.getValue(UmbralAnvilBlock.CHARGE) + pending : -1;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ItemResource getResource(int index) {
        Objects.checkIndex(index, size());
        return shards() > 0 ? ItemResource.of(ModItems.UMBRACITE_SHARD.get()) : ItemResource.EMPTY;
    }

    @Override
    public long getAmountAsLong(int index) {
        Objects.checkIndex(index, size());
        return Math.max(0, shards());
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        Objects.checkIndex(index, size());
        // An empty resource reports the full capacity; any item other than a shard reports zero.
        return resource.isEmpty() || resource.is(ModItems.UMBRACITE_SHARD.get()) ? UmbralAnvilBlock.MAX_CHARGE : 0;
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        Objects.checkIndex(index, size());
        return resource.is(ModItems.UMBRACITE_SHARD.get());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int shards = shards();
        // Example with a MAX_CHARGE of 8: charge 5 and pending 2 give shards 7, so an insert of 4
        // accepts only 1.
        int accepted = shards < 0 || !isValid(index, resource) ? 0 : Math.min(amount, UmbralAnvilBlock.MAX_CHARGE - shards);
        if (accepted > 0) {
            // The snapshot is taken before pending changes, so a rollback restores the earlier
            // count.
            updateSnapshots(transaction);
            pending += accepted;
        }
        return accepted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        return 0;
    }

    @Override
    protected Integer createSnapshot() {
        return pending;
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        pending = snapshot;
    }

    @Override
    protected void onRootCommit(Integer before) {
        // pending is cleared before loading, so the handler starts the next transaction at zero
        // whether or not the load happens. The shards load only on a server level and only while
        // the block is still an Umbral Anvil; otherwise the count is discarded.
        int shards = pending;
        pending = 0;
        BlockState state = place.level().getBlockState(place.pos());
        if (shards > 0 && place.level() instanceof ServerLevel level
                && state.is(ModBlocks.UMBRAL_ANVIL.get())) {
            UmbralAnvilBlock.load(level, place.pos(), state, shards);
        }
    }
}
