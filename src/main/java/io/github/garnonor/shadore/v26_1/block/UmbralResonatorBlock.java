/*
 * A redstone source whose strength is held in the POWER state property and returned unchanged by
 * getSignal. A crystal that starts cracking calls crystalCracking, which looks for resonator
 * blocks around the crystal's position and passes each one's block entity the crystal position and
 * the current game time. That block entity is ticked only on the server, through the ticker from
 * getTicker, and turns these reports into POWER. Nothing in this class changes POWER after the
 * default state sets it to 0.
 */
package io.github.garnonor.shadore.v26_1.block;

import com.mojang.serialization.MapCodec;

import io.github.garnonor.shadore.v26_1.content.Scan;
import io.github.garnonor.shadore.v26_1.registry.ModBlockEntities;
import io.github.garnonor.shadore.v26_1.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jspecify.annotations.Nullable;

/**
 * The Umbral Resonator gives off a redstone signal while crystals near it crack. Cracking crystals
 * report themselves through {@link #crystalCracking}; the {@link UmbralResonatorBlockEntity} turns
 * them into {@link #POWER}.
 */
public class UmbralResonatorBlock extends Block implements EntityBlock {
    public static final MapCodec<UmbralResonatorBlock> CODEC = simpleCodec(UmbralResonatorBlock::new);

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * The range 0 to 15 matches redstone signal strengths, so the value can be emitted as it is.
     */
    public static final IntegerProperty POWER = IntegerProperty.create("power", 0, 15);

    /** A crystal is heard by resonators within this many blocks on each axis. */
    public static final int RANGE = 8;

    public UmbralResonatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWER);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UmbralResonatorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker is given on the client or for any other block entity type, so the cast below
        // only sees resonator block entities.
        if (level.isClientSide() || type != ModBlockEntities.UMBRAL_RESONATOR.get()) return null;
        return (tickLevel, pos, tickState, resonator) -> UmbralResonatorBlockEntity.serverTick(
                tickLevel, pos, tickState, (UmbralResonatorBlockEntity) resonator);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Every side gives the same strength, whichever direction is asked.
        return state.getValue(POWER);
    }

    /**
     * Tells every resonator within {@link #RANGE} of {@code crystal} that it began cracking now.
     */
    public static void crystalCracking(ServerLevel level, BlockPos crystal) {
        // Read once before the scan, so every resonator reached by this crack gets the same
        // timestamp.
        long now = level.getGameTime();
        Block resonator = ModBlocks.UMBRAL_RESONATOR.get();
        Scan.blocks(level, crystal, RANGE, state -> state.is(resonator), (pos, state) -> {
            // A matching block without a resonator block entity is skipped instead of failing the
            // cast.
            if (level.getBlockEntity(pos) instanceof UmbralResonatorBlockEntity listener) {
                listener.listen(crystal, now);
            }
        });
    }
}
