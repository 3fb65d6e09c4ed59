/*
 * Registers one creative tab whose title comes from the itemGroup.shadore translation key and
 * whose contents are exactly ModItems.all(), in that list's order.
 */
package io.github.garnonor.shadore.v26_2.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    private ModCreativeTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "shadore");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.shadore"))
            .icon(() -> new ItemStack(ModItems.UMBRACITE_CLUSTER.get()))
            .displayItems((parameters, output) -> ModItems.all().forEach(output::accept))
            .build());

}
