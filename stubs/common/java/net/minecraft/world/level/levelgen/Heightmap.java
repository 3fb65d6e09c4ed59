// Stand-in for Minecraft's Heightmap: which blocks count toward a column's surface height.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** Any block that is not air, during world generation. */
        WORLD_SURFACE_WG(state -> !state.isAir()),
        /** Any block that is not air. */
        WORLD_SURFACE(state -> !state.isAir());

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        public Predicate<BlockState> isOpaque() {
            return counts;
        }
    }
}
