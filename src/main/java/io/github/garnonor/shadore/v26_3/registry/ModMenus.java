/*
 * Registers the menu type for the umbral altar under the "shadore" namespace. The menu is built
 * through NeoForge's menu type extension, so its constructor can read extra data that the server
 * sends when the menu opens.
 */
package io.github.garnonor.shadore.v26_3.registry;

import io.github.garnonor.shadore.v26_3.menu.UmbralAltarMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menu type registration. */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "shadore");

    /**
     * IMenuTypeExtension.create wraps a factory that takes a container id, the player inventory
     * and a data buffer. UmbralAltarMenu::new must match that signature.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<UmbralAltarMenu>> UMBRAL_ALTAR =
            MENUS.register("umbral_altar", () -> IMenuTypeExtension.create(UmbralAltarMenu::new));

    private ModMenus() {}
}
