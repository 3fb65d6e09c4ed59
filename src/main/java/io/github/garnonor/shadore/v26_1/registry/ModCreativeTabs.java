/*
 * Registers the mod's single creative tab, whose icon and contents are read from ModItems only
 * when the tab is built, after the items exist.
 */
package io.github.garnonor.shadore.v26_1.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's creative tab, holding all of its items. */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "shadore");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.shadore"))
                    .icon(() -> new ItemStack(ModItems.UMBRACITE_CLUSTER.get()))
                    .displayItems((params, output) -> {
                        // Items appear in the order ModItems.all() returns them, so reordering
                        // that list reorders the tab, and an item missing from all() is missing
                        // here.
                        for (Item item : ModItems.all()) {
                            output.accept(item);
                        }
                    })
                    .build());

    private ModCreativeTabs() {}
}
