package io.github.garnonor.shadore.v26_1.registry;

import io.github.garnonor.shadore.v26_1.menu.UmbralAltarMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menu types. */
public final class ModMenus {
    /**
     * UmbralAltarMenu::new must accept the window id, inventory and buffer. The server must open
     * the menu with a call that writes the extra data this buffer reads.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "shadore");

    /** Built through {@link IMenuTypeExtension} so the client menu can read extra data sent by the server. */
    public static final DeferredHolder<MenuType<?>, MenuType<UmbralAltarMenu>>
            UMBRAL_ALTAR = MENUS.register("umbral_altar",
                    () -> IMenuTypeExtension.create(UmbralAltarMenu::new));

    private ModMenus() {}
}
