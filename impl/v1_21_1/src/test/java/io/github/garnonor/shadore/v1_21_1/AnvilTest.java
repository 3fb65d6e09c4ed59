/*
 * Exercises the Umbral Anvil's CHARGE block state, which counts the shards it holds: the use
 * helper applies a held stack to the block's top face as a main-hand use, and charge reads the
 * state back. Shards raise the charge, by hand or through the item handler, and using tempered
 * gear spends it on repair.
 */
package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import io.github.garnonor.shadore.v1_21_1.block.UmbralAnvilBlock;
import io.github.garnonor.shadore.v1_21_1.content.*;
import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/** Job 9: the Umbral Anvil takes shards by hand and through its item handler, and spends them on tempered gear. */
class AnvilTest {
    private final ServerLevel level = Game.host().level;
    private final ServerPlayer player = new ServerPlayer(level, "smith");

    private ItemInteractionResult use(ItemStack stack, BlockPos pos) {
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
        // Ten shards fill the charge to 8 and leave 2 in the stack; at 8 further shards pass on to
        // the default interaction, so 8 is the top.
        assertEquals(ItemInteractionResult.CONSUME, use(shards, pos));
        assertEquals(2, shards.getCount());
        assertEquals(8, charge(pos));
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(shards, pos));
        assertEquals(2, shards.getCount());

        // 750 durability at 25 percent: 187 a shard. 740 damage takes four (rounded up); three repair 561.
        ItemStack sword = new ItemStack(ModItems.gear(Tier.SHADOW_IRON, Kind.SWORD));
        sword.setDamageValue(740);
        // 187 is 750 × 25 / 100 = 187.5 rounded down; four shards repair 748, covering the 740
        // damage, so the sword ends whole and the charge falls from 8 to 4.
        assertEquals(ItemInteractionResult.CONSUME, use(sword, pos));
        assertEquals(0, sword.getDamageValue());
        assertEquals(4, charge(pos));
        ItemStack plain = new ItemStack(Tier.SHADOW_IRON.source(Kind.SWORD));
        plain.setDamageValue(100);
        // The plain source sword is not tempered, so the anvil passes on it even with charge left.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(plain, pos));

        // With the charge forced to 3 the repair stops short at 740 - 561 = 179 damage and charge
        // 0; with no charge the next use passes.
        level.setBlockAndUpdate(pos, level.getBlockState(pos).setValue(UmbralAnvilBlock.CHARGE, 3));
        sword.setDamageValue(740);
        use(sword, pos);
        assertEquals(179, sword.getDamageValue());
        assertEquals(0, charge(pos));
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, use(sword, pos));
    }

    @Test
    void itemHandlerChargesOnlyWhenNotSimulatingAndOnlyWithShards() {
        BlockPos pos = new BlockPos(4, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.UMBRAL_ANVIL.get().defaultBlockState());
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH);
        ItemStack shards = new ItemStack(ModItems.UMBRACITE_SHARD.get(), 5);
        // A simulated insert reports the whole stack taken, yet neither charges the anvil nor
        // shows anything in the slot.
        assertTrue(items.insertItem(0, shards, true).isEmpty());
        assertEquals(0, charge(pos));
        assertTrue(items.getStackInSlot(0).isEmpty());

        // The real insert also reports all five taken but leaves the caller's stack at 5, which
        // lets the same stack be reused below.
        assertTrue(items.insertItem(0, shards, false).isEmpty());
        assertEquals(5, shards.getCount());
        // The handler for no side charges too: 5 + 3 = 8 reaches the top and 2 of the 5 come back;
        // the slot then reports the charge as a stack of 8 shards.
        assertEquals(2, level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(0, shards, false).getCount());
        assertEquals(8, charge(pos));
        assertEquals(8, items.getStackInSlot(0).getCount());
        ItemStack heart = new ItemStack(ModItems.UMBRAL_HEART.get());
        // Other items come back as they were, and nothing can be taken out.
        assertEquals(heart, items.insertItem(0, heart, false));
        assertTrue(items.extractItem(0, 1, false).isEmpty());

        // Once the block is no longer an anvil, the handler fetched earlier returns the shards
        // without charging anything.
        level.setBlockAndUpdate(pos, ModBlocks.UMBRACITE_BLOCK.get().defaultBlockState());
        assertEquals(shards, items.insertItem(0, shards, false));
    }
}
