package io.github.garnonor.shadore.v1_21_1.block;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v1_21_1.ShadOreConfig;
import io.github.garnonor.shadore.v1_21_1.registry.ModItems;
import io.github.garnonor.shadore.v1_21_1.registry.ModSounds;
import io.github.garnonor.shadore.v1_21_1.registry.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Umbral Anvil keeps up to {@link #MAX_CHARGE} Umbracite Shards in its state. Shards are loaded
 * by hand or through {@link AnvilItems}; a damaged tempered item used on it spends them, each shard
 * restoring {@link ShadOreConfig#anvilRepairPercent()} percent of the item's maximum durability.
 */
public class UmbralAnvilBlock extends Block {

    public static final MapCodec<UmbralAnvilBlock> CODEC = simpleCodec(UmbralAnvilBlock::new);

    /** The most shards the anvil holds; {@link AnvilItems} caps at the same number. */
    public static final int MAX_CHARGE = 8;
    public static final IntegerProperty CHARGE = IntegerProperty.create("charge", 0, MAX_CHARGE);

    public UmbralAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CHARGE, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGE);
    }

    /**
     * Adds {@code shards} to the charge, capped at {@link #MAX_CHARGE}, and plays the charge sound.
     * Callers offer no more than the room left, so nothing is lost to the cap.
     */
    public static void load(ServerLevel level, BlockPos pos, BlockState state, int shards) {
        int charge = Math.min(MAX_CHARGE, state.getValue(CHARGE) + shards);
        level.setBlock(pos, state.setValue(CHARGE, charge), Block.UPDATE_ALL);
        // The pitch climbs with the charge, from 0.85 for one shard to 1.2 when full.
        level.playSound(null, pos, ModSounds.ANVIL_CHARGE.get(), SoundSource.BLOCKS, 0.8F,
                0.8F + charge * 0.05F);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        int charge = state.getValue(CHARGE);

        if (stack.is(ModItems.UMBRACITE_SHARD.get())) {
            int taken = Math.min(MAX_CHARGE - charge, stack.getCount());
            // A full anvil passes the use on, as if the hand were empty.
            if (taken <= 0) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (level instanceof ServerLevel server) {
                // consume leaves the stack alone for a player with infinite materials.
                stack.consume(taken, player);
                load(server, pos, state, taken);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        if (stack.is(ModTags.TEMPERED) && stack.isDamaged() && charge > 0) {
            if (level instanceof ServerLevel server) {
                repair(server, pos, state, stack, charge);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Spends as many shards as the damage needs, at most the whole charge. */
    private static void repair(ServerLevel level, BlockPos pos, BlockState state, ItemStack stack, int charge) {
        int damage = stack.getDamageValue();
        // At least one point per shard, so a tiny maximum durability still gets repaired. With a
        // maximum of 1561 and 25 percent, a shard restores 390 points.
        int perShard = Math.max(1, stack.getMaxDamage() * ShadOreConfig.anvilRepairPercent() / 100);
        // Rounded up, so 400 damage at 390 per shard takes two shards; the repair stops at zero
        // damage.
        int needed = (damage + perShard - 1) / perShard;
        int spent = Math.min(charge, needed);
        stack.setDamageValue(Math.max(0, damage - spent * perShard));
        level.setBlock(pos, state.setValue(CHARGE, charge - spent), Block.UPDATE_ALL);
        level.playSound(null, pos, ModSounds.ANVIL_REPAIR.get(), SoundSource.BLOCKS, 1.0F,
                0.9F + level.getRandom().nextFloat() * 0.2F);
    }
}
