/*
 * Places anvils in the host level and reads their stored shard count from the CHARGE block state
 * property. One test charges the anvil by hand and repairs gear through useItemOn. The other
 * charges it through the item capability inside transactions, where CHARGE changes only once a
 * transaction commits.
 */
package io.github.garnonor.shadore.v26_2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v26_2.block.UmbralAnvilBlock;
import io.github.garnonor.shadore.v26_2.content.*;
import io.github.garnonor.shadore.v26_2.registry.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Job 9: the Umbral Anvil takes shards by hand and through its item capability, and spends them on tempered gear. */
class AnvilTest {
    private final ServerLevel level = Game.host().level;
    /**
     * One player is shared by both tests. use passes the caller's stack straight in, so count and
     * damage changes show on that stack.
     */
    private final ServerPlayer player = new ServerPlayer(level, "smith");

    private InteractionResult use(ItemStack stack, BlockPos pos) {
        return level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private int charge(BlockPos pos) {
        return level.getBlockState(pos).getValue(UmbralAnvilBlock.CHARGE);
    }

    @Test
    void chargedByHandRepairsTemperedGearByThePercentPerShard() {
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ANVIL.get().defaultBlockState());
        ItemStack shards = new ItemStack(ModItems.UMBRACITE_SHARD.get(), 10);
        // Ten shards charge the anvil up to 8 and leave 2. A full anvil then refuses more with
        // TRY_WITH_EMPTY_HAND and takes none.
        assertEquals(InteractionResult.SUCCESS, use(shards, pos));
        assertEquals(2, shards.getCount());
        assertEquals(8, charge(pos));
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, use(shards, pos));
        assertEquals(2, shards.getCount());

        // 750 durability at 25 percent: 187 a shard. 740 damage takes four (rounded up); three repair 561.
        ItemStack sword = new ItemStack(ModItems.gear(Tier.SHADOW_IRON, Kind.SWORD));
        sword.setDamageValue(740);
        assertEquals(InteractionResult.SUCCESS, use(sword, pos));
        assertEquals(0, sword.getDamageValue());
        // Four of the eight charges are spent on this repair.
        assertEquals(4, charge(pos));
        // A vanilla sword is refused even though it is damaged.
        ItemStack plain = new ItemStack(Tier.SHADOW_IRON.source(Kind.SWORD));
        plain.setDamageValue(100);
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, use(plain, pos));

        // The charge is set straight in the block state. Three shards repair 561 of 740, leaving
        // 179, and the now empty anvil refuses further repair.
        level.setBlockAndUpdate(pos, level.getBlockState(pos).setValue(UmbralAnvilBlock.CHARGE, 3));
        sword.setDamageValue(740);
        use(sword, pos);
        assertEquals(179, sword.getDamageValue());
        assertEquals(0, charge(pos));
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, use(sword, pos));
    }

    @Test
    void capabilityChargesOnlyWhenTheTransactionCommits() {
        BlockPos pos = new BlockPos(4, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ANVIL.get().defaultBlockState());
        var items = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.NORTH);
        ItemResource shard = ItemResource.of(ModItems.UMBRACITE_SHARD.get());
        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(5, items.insert(0, shard, 5, tx));
            // Inside the open transaction the inserted shards show in the slot but not in CHARGE.
            // Closing without a commit discards them.
            assertEquals(5, items.getAmountAsLong(0));
            assertEquals(0, charge(pos));
        }
        assertEquals(0, items.getAmountAsLong(0));

        try (Transaction tx = Transaction.openRoot()) {
            assertEquals(5, items.insert(0, shard, 5, tx));
            // The null-side capability sees the same pending 5, so only 3 of 5 fit under the cap
            // of 8. Hearts are refused, and nothing can be extracted.
            assertEquals(3, level.getCapability(Capabilities.Item.BLOCK, pos, null).insert(0, shard, 5, tx));
            assertEquals(0, items.insert(0, ItemResource.of(ModItems.UMBRAL_HEART.get()), 1, tx));
            assertEquals(0, items.extract(0, shard, 1, tx));
            tx.commit();
        }
        assertEquals(8, charge(pos));
    }
}
