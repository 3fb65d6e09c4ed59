// Stand-in for Minecraft's NbtUtils: saving game values as compound tags.
package net.minecraft.nbt;

import com.mojang.serialization.JsonOps;

import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** The block state as BlockState.CODEC saves it: its block's id and its properties. */
    public static CompoundTag writeBlockState(BlockState state) {
        return new CompoundTag(BlockState.CODEC.encodeStart(JsonOps.INSTANCE, state).getOrThrow().getAsJsonObject());
    }
}
