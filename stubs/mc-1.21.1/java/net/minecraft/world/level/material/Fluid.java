// Stand-in for Minecraft's Fluid: a kind of fluid (empty, or a liquid), with its tick delay.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final int tickDelay;
    private final FluidState defaultState;

    protected Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
        this.defaultState = new FluidState(this, 0, false, false);
    }

    /** The empty state of this fluid (no amount). */
    public FluidState defaultFluidState() {
        return defaultState;
    }

    /** Ticks between two steps of this fluid's flow. */
    public int getTickDelay(LevelReader level) {
        return tickDelay;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.lookup(Registries.FLUID).getKey(this);
        return "Fluid{" + (id == null ? "unregistered" : id) + "}";
    }
}
