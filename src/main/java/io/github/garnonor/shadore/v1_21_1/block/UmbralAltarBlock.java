package io.github.garnonor.shadore.v1_21_1.block;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v1_21_1.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Umbral Altar: holds an {@link UmbralAltarBlockEntity}, which runs the tempering ritual on the
 * server. Using the altar opens its menu; a comparator reads the ritual's progress, or 15 while a
 * result waits in the output slot.
 */
public class UmbralAltarBlock extends Block implements EntityBlock {

    public static final MapCodec<UmbralAltarBlock> CODEC = simpleCodec(UmbralAltarBlock::new);

    /** Set by the block entity while the ritual runs. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public UmbralAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UmbralAltarBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                            BlockEntityType<T> type) {
        // The ritual only runs on the server; the client learns of it through the menu data and
        // the ACTIVE state.
        if (level.isClientSide() || type != ModBlockEntities.UMBRAL_ALTAR.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, altar) ->
                UmbralAltarBlockEntity.serverTick(tickLevel, pos, tickState, (UmbralAltarBlockEntity) altar);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The altar is its own menu provider. The extra data is the altar's position, which the
        // client's UmbralAltarMenu(int, Inventory, RegistryFriendlyByteBuf) reads back.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof UmbralAltarBlockEntity altar) {
            player.openMenu(altar, buf -> buf.writeBlockPos(pos));
        }
        // The client swings the hand; the server only consumes the use.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof UmbralAltarBlockEntity altar ? altar.signal() : 0;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Toggling ACTIVE keeps the same block, so only a real removal drops the nine slots. They
        // drop before super.onRemove removes the block entity, and the comparators around are
        // told.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof UmbralAltarBlockEntity altar) {
            Containers.dropContents(level, pos, altar);
            level.updateNeighbourForOutputSignal(pos, this);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
