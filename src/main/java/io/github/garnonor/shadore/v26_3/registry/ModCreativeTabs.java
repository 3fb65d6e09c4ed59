/*
 * Registers the mod's single creative tab, whose icon is the umbracite cluster item. Its contents
 * come from ModItems.all(), so the tab lists exactly the items that method returns, in the same
 * order.
 */
package io.github.garnonor.shadore.v26_3.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Creative tab listing every ShadOre item. */
public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "shadore");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.shadore"))
            .icon(() -> new ItemStack(ModItems.UMBRACITE_CLUSTER.get()))
            .displayItems((params, output) -> {
                // ModItems.all() is called each time the tab's contents are built, not captured
                // once. Items added to that method therefore appear here with no change to this
                // class.
                for (Item item : ModItems.all()) output.accept(item);
            })
            .build());

    private ModCreativeTabs() {}
}
