// Stand-in for NeoForge's IConfigScreenFactory: the extension point a mod registers to give its config screen.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

@FunctionalInterface
public interface IConfigScreenFactory {
    /** Makes the mod's config screen, opened from modListScreen. */
    Screen createScreen(ModContainer container, Screen modListScreen);
}
