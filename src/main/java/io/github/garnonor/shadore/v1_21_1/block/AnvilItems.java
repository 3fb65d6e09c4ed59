/*
 * Presents an anvil block's charge as one virtual slot of shards, reading the count from the block
 * state at a fixed position on each call rather than storing items. Insertion accepts only shards,
 * caps them at the free charge and hands the real change to UmbralAnvilBlock.load; extraction
 * always yields nothing.
 */
package io.github.garnonor.shadore.v1_21_1.block;

import io.github.garnonor.shadore.v1_21_1.registry.ModBlocks;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/** Item access for {@link UmbralAnvilBlock}: shards go straight into the charge. */
public record AnvilItems(Level level, BlockPos pos) implements IItemHandler {

    /**
     * Returns the CHARGE property while the position still holds an umbral anvil, or -1 so callers
     * refuse input once the block is gone or replaced.
     */
    private int shards() {
        BlockState state = level.getBlockState(pos);
        return state.is(ModBlocks.UMBRAL_ANVIL.get()) ? state.getValue(UmbralAnvilBlock.CHARGE) : -1;
    }

    @Override
    public int getSlots() {
        return 1;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int shards = shards();
        // A charge of zero, or a missing anvil, reads as an empty slot.
        return shards > 0 ? new ItemStack(ModItems.UMBRACITE_SHARD.get(), shards) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int shards = shards();
        // Takes at most the room left below MAX_CHARGE; e.g. with three charges free and ten
        // shards offered, three are taken and seven returned.
        int amount = shards < 0 || !isItemValid(slot, stack)
                ? 0 : Math.min(stack.getCount(), UmbralAnvilBlock.MAX_CHARGE - shards);
        if (amount <= 0) {
            return stack;
        }
        // The block state is changed only through load on a server level; simulated calls only
        // compute the remainder.
        if (!simulate && level instanceof ServerLevel server) {
            UmbralAnvilBlock.load(server, pos, server.getBlockState(pos), amount);
        }
        return stack.copyWithCount(stack.getCount() - amount);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return ItemStack.EMPTY; // loaded shards can't be taken back out
    }

    @Override
    public int getSlotLimit(int slot) {
        return UmbralAnvilBlock.MAX_CHARGE;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return stack.is(ModItems.UMBRACITE_SHARD.get());
    }
}
