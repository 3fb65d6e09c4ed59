/*
 * Registers a single creative tab titled by the "itemGroup.shadore" translation key and shows the
 * cluster block item as its icon. Its contents come from ModItems.all(), so the tab always follows
 * that method's order.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The ShadOre creative tab, listing every item from {@code ModItems.all()}. */
public final class ModCreativeTabs {

    /**
     * Creative tabs are registered like any other registry entry, under the "shadore" namespace.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "shadore");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.shadore"))
                    .icon(() -> new ItemStack(ModItems.UMBRACITE_CLUSTER.get()))
                    .displayItems((parameters, output) -> {
                        // all() is called each time the tab rebuilds its contents, which happens
                        // after items are registered, so every get() inside it resolves.
                        for (Item item : ModItems.all()) {
                            // Items are shown in the order all() returns, with no de-duplication
                            // here.
                            output.accept(item);
                        }
                    })
                    .build());

    private ModCreativeTabs() {}
}
