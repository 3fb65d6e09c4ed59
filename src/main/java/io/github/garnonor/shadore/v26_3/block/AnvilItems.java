package io.github.garnonor.shadore.v26_3.block;

import com.google.common.collect.MapMaker;

import io.github.garnonor.shadore.v26_3.registry.ModBlocks;
import io.github.garnonor.shadore.v26_3.registry.ModItems;

import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * The shards stored in an {@link UmbralAnvilBlock}'s state as an item resource. It reports the charge (plus the shards
 * pending in a transaction) as a single {@code umbracite_shard} stack, accepts up to 8 shards, never gives any out, and
 * loads the pending shards into the block on the outermost commit. There is one handler per level and position.
 */
public final class AnvilItems extends SnapshotJournal<Integer> implements ResourceHandler<ItemResource> {
    /** The level and position an anvil lives at, the key a handler is kept for. */
    private record Place(Level level, BlockPos pos) {}

    /**
     * Weak values: a handler no caller holds any more can be collected, and the next at() builds a
     * new one with nothing pending.
     */
    private static final Map<Place, AnvilItems> HANDLERS = new MapMaker().weakValues().makeMap();

    private final Place place;
    /** Shards accepted but not yet loaded into the block: stacked up within a transaction, flushed on the outermost commit. */
    private int pending;

    private AnvilItems(Place place) {
        this.place = place;
    }

    public static AnvilItems at(Level level, BlockPos pos) {
        // The position is made immutable so a mutable BlockPos passed in cannot shift the key
        // afterwards.
        return HANDLERS.computeIfAbsent(new Place(level, pos.immutable()), AnvilItems::new);
    }

    /** The shards the anvil holds, including the pending ones; -1 when the block there is no Umbral Anvil. */
    private int shards() {
        BlockState state = place.level().getBlockState(place.pos());
        // The -1 keeps a missing anvil apart from an empty one; the readers below clamp it to 0.
        return state.is(ModBlocks.UMBRAL_ANVIL.get())
                ? state.getValue(UmbralAnvilBlock.CHARGE) + pending
                : -1;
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
        // An empty resource also reports 8, the most the anvil holds in all.
        return resource.isEmpty() || resource.is(ModItems.UMBRACITE_SHARD.get())
                ? UmbralAnvilBlock.MAX_CHARGE
                : 0L;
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
        // Space counts pending shards, so several inserts in one transaction still stop at 8. With
        // a charge of 5, inserting 10 takes 3, and a further insert takes 0.
        int space = shards < 0 || !isValid(index, resource)
                ? 0
                : UmbralAnvilBlock.MAX_CHARGE - shards;
        int charge = Math.min(amount, space);
        if (charge > 0) {
            // The snapshot is taken before pending changes, so an aborted transaction restores the
            // earlier count.
            updateSnapshots(transaction);
            pending += charge;
        }
        return charge;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // Shards can only be loaded, never taken out.
        return 0;
    }

    // SnapshotJournal: the one number that changes is the pending shard count, flushed into the block on the outermost commit.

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
        // Pending is reset first, so the handler starts clean even when nothing is loaded. On a
        // client level, or when the anvil is gone, the accepted shards are dropped.
        int shards = pending;
        pending = 0;
        BlockState state = place.level().getBlockState(place.pos());
        if (shards > 0 && place.level() instanceof ServerLevel level && state.is(ModBlocks.UMBRAL_ANVIL.get())) {
            UmbralAnvilBlock.load(level, place.pos(), state, shards);
        }
    }
}
