/*
 * Registers the Umbral Altar menu type under the "shadore" namespace. IMenuTypeExtension.create
 * uses a factory that also receives a byte buffer from the server, so the client can build
 * UmbralAltarMenu from extra data sent when the menu opens.
 */
package io.github.garnonor.shadore.v1_21_1.registry;

import io.github.garnonor.shadore.v1_21_1.menu.UmbralAltarMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** ShadOre menu types. */
public final class ModMenus {

    /**
     * Menu types are deferred like any other registry entry.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "shadore");

    /** The Umbral Altar's menu. */
    public static final DeferredHolder<MenuType<?>, MenuType<UmbralAltarMenu>> UMBRAL_ALTAR =
            MENUS.register("umbral_altar", () -> IMenuTypeExtension.create(UmbralAltarMenu::new));

    /**
     * Not instantiable.
     */
    private ModMenus() {}
}
