/*
 * Registers the single menu type used by the umbral altar, under the shadore namespace.
 */
package io.github.garnonor.shadore.v26_2.registry;

import io.github.garnonor.shadore.v26_2.menu.UmbralAltarMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {

    private ModMenus() {
    }

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "shadore");

    /**
     * IMenuTypeExtension.create builds a type whose client-side factory also receives a buffer of
     * extra data that the server sends when the menu opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<UmbralAltarMenu>> UMBRAL_ALTAR = MENUS.register("umbral_altar", () -> IMenuTypeExtension.create(UmbralAltarMenu::new));

}
