package io.github.garnonor.shadore.v1_21_1;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.github.garnonor.shadore.v1_21_1.registry.*;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import standin.*;

/** 1.21.1 loaded on a dedicated server: the registers fill, and the client setup stays behind the side check. */
class ServerLoadTest {

    @Test
    void loadsWithoutTheClientSetup(@TempDir Path gameDir) {
        Host host = Launcher.launch(Dist.DEDICATED_SERVER, gameDir);

        assertEquals(ModItems.all(), Host.tabContents(ModCreativeTabs.MAIN.get()).stream().map(ItemStack::getItem).toList());
        assertEquals(0, host.screens.count() + host.particles.count());
    }
}
