package io.github.garnonor.shadore.v26_2.block;

import io.github.garnonor.shadore.v26_2.ShadOreConfig;
import io.github.garnonor.shadore.v26_2.content.Phase;
import io.github.garnonor.shadore.v26_2.registry.ModBlockEntities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks crystals reported as cracking and turns them into a redstone
 * signal that climbs as the crack runs its course.
 *
 * Each tick the power is recomputed from scratch and
 * {@code UmbralResonatorBlock.POWER} updated only when it changes.
 *
 * Stale entries self-prune: a tracked crystal that is no longer cracking is
 * dropped when next examined.
 */
public class UmbralResonatorBlockEntity extends BlockEntity {

    /** Crystal → the tick it began cracking at. */
    private final Map<BlockPos, Long> cracking = new HashMap<>();

    public UmbralResonatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UMBRAL_RESONATOR.get(), pos, state);
    }

    /**
     * Records a crystal that began cracking at tick {@code since}; the first
     * report for a position is kept.
     */
    public void listen(BlockPos crystal, long since) {
        // The first report for a position wins, keeping the earliest start. The position is stored
        // as an immutable copy.
        cracking.putIfAbsent(crystal.immutable(), since);
    }

    /**
     * Redstone power in {@code 1..15} rising linearly with how much of
     * {@code warningTicks} has elapsed since the crack began.
     */
    public static int signal(long ticks, int warningTicks) {
        // With warningTicks 100: 0 ticks elapsed gives 1, and 99 or more gives 15. Math.max avoids
        // dividing by zero when warningTicks is 1 or less.
        return (int) Math.max(1, Math.min(15, 1 + ticks * 14 / Math.max(1, warningTicks - 1)));
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, UmbralResonatorBlockEntity resonator) {
        int power = 0;
        if (!resonator.cracking.isEmpty()) {
            long now = level.getGameTime();
            int warning = ShadOreConfig.warningTicks();
            Iterator<Map.Entry<BlockPos, Long>> it = resonator.cracking.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<BlockPos, Long> entry = it.next();
                BlockState crystal = level.getBlockState(entry.getKey());
                if (crystal.getBlock() instanceof UmbraciteCrystalBlock
                        && crystal.getValue(UmbraciteCrystalBlock.PHASE) == Phase.CRACKING) {
                    // The longest-cracking crystal sets the power.
                    power = Math.max(power, signal(now - entry.getValue(), warning));
                } else {
                    it.remove();
                }
            }
        }
        // Power is 0 when nothing is tracked. The block is written only on change, with UPDATE_ALL
        // so neighbours see the redstone change.
        if (state.getValue(UmbralResonatorBlock.POWER) != power) {
            level.setBlock(pos, state.setValue(UmbralResonatorBlock.POWER, power), Block.UPDATE_ALL);
        }
    }
}
