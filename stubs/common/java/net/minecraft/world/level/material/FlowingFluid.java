// Stand-in for Minecraft's FlowingFluid: a liquid with source and flowing states.
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    public FlowingFluid(int tickDelay) {
        super(tickDelay);
    }

    /** A full source of this liquid. */
    public FluidState getSource(boolean falling) {
        return new FluidState(this, 8, true, falling);
    }

    /** Flowing liquid holding {@code amount} of 8. */
    public FluidState getFlowing(int amount, boolean falling) {
        return new FluidState(this, amount, false, falling);
    }
}
