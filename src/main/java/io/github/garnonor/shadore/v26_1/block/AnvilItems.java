package io.github.garnonor.shadore.v26_1.block;

import com.google.common.collect.MapMaker;

import io.github.garnonor.shadore.v26_1.registry.ModBlocks;
import io.github.garnonor.shadore.v26_1.registry.ModItems;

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

/**
 * A hopper's view of an Umbral Anvil: one slot holding the shards the anvil is
 * charged with, up to eight. Only shards go in and nothing comes out; the shown
 * item is Umbracite Shard while there is any charge.
 */
public final class AnvilItems extends SnapshotJournal<Integer> implements ResourceHandler<ItemResource> {
    private record Place(Level level, BlockPos pos) {}

    /** One handler per anvil, however many queries come through. */
    private static final Map<Place, AnvilItems> HANDLERS = new MapMaker().weakValues().makeMap();

    private final Place place;

    /**
     * Shards inserted in open transactions, not yet in the blockstate; written to
     * the anvil on the root commit.
     */
    private int pending;

    private AnvilItems(Place place) {
        this.place = place;
    }

    public static AnvilItems at(Level level, BlockPos pos) {
        // The position is copied to an immutable one, because a mutable key could change after it
        // is stored.
        return HANDLERS.computeIfAbsent(new Place(level, pos.immutable()), AnvilItems::new);
    }

    /** The anvil's charge plus pending shards, or -1 when no anvil stands there. */
    private int shards() {
        BlockState state = place.level().getBlockState(place.pos());
        // The pending shards count as charge already, so one transaction cannot overfill the
        // anvil.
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
        // Clamps the -1 for a missing anvil to zero.
        return Math.max(0, shards());
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        Objects.checkIndex(index, size());
        // Empty or shards: eight; anything else does not fit.
        return resource.isEmpty() || resource.is(ModItems.UMBRACITE_SHARD.get()) ? UmbralAnvilBlock.MAX_CHARGE : 0L;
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
        // Only while the anvil stands, and only up to what the charge can hold:
        // anything beyond stays in the hopper.
        int taken = shards >= 0 && isValid(index, resource)
                ? Math.min(amount, UmbralAnvilBlock.MAX_CHARGE - shards) : 0;
        if (taken > 0) {
            // The snapshot is taken before changing pending, so an aborted transaction restores
            // the old count.
            updateSnapshots(transaction);
            pending += taken;
        }
        return taken;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        // Shards cannot be taken back out.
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
        // pending is cleared whether or not anything gets written below.
        int shards = pending;
        pending = 0;
        BlockState state = place.level().getBlockState(place.pos());
        // Written only on a server level, and only if the anvil still stands at commit time.
        if (shards > 0 && place.level() instanceof ServerLevel level && state.is(ModBlocks.UMBRAL_ANVIL.get())) {
            UmbralAnvilBlock.load(level, place.pos(), state, shards);
        }
    }
}
