// Stand-in for Minecraft's LevelChunkSection: the 16x16x16 block states of one section, with the set of states present.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[16 * 16 * 16];
    /** How many blocks hold each state; the "palette" of the section. */
    private final Map<BlockState, Integer> palette = new HashMap<>();

    public LevelChunkSection() {
        BlockState air = Blocks.AIR.defaultBlockState();
        Arrays.fill(states, air);
        palette.put(air, states.length);
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    /** The state at local coordinates 0..15. */
    public BlockState getBlockState(int x, int y, int z) {
        return states[index(x, y, z)];
    }

    /** Sets the state at local coordinates 0..15 and returns the one it replaced. */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = index(x, y, z);
        BlockState old = states[i];
        if (old != state) {
            states[i] = state;
            palette.merge(old, -1, Integer::sum);
            if (palette.get(old) == 0) palette.remove(old);
            palette.merge(state, 1, Integer::sum);
        }
        return old;
    }

    public boolean hasOnlyAir() {
        for (BlockState state : palette.keySet()) {
            if (!state.isAir()) return false;
        }
        return true;
    }

    /** False only when no state present in the section matches. */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (BlockState state : palette.keySet()) {
            if (predicate.test(state)) return true;
        }
        return false;
    }
}
