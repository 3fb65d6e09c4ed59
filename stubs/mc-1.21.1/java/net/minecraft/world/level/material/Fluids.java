// Stand-in for Minecraft's Fluids: the vanilla fluids the mod names, registered under minecraft ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(0);
    public static final FlowingFluid WATER = new FlowingFluid(5);

    static {
        // Registered only once both exist: registering loads the vanilla blocks, and water's block needs WATER.
        register("empty", EMPTY);
        register("water", WATER);
    }

    private Fluids() {
    }

    /** Loads this class, registering its constants. */
    public static void bootstrap() {
    }

    private static void register(String path, Fluid fluid) {
        Registry.register(BuiltInRegistries.lookup(Registries.FLUID), ResourceLocation.withDefaultNamespace(path), fluid);
    }
}
