// Stand-in for NeoForge's ConfigurationScreen (1.21.1): the generic screen of a mod's configs, titled "<modid>.configuration.title", one line per config file.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFFA0A0A0;

    private final ModContainer mod;

    /** Opened from the mod list; parent is the screen to return to (nothing returns here). */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, (width - font.width(title.getString())) / 2, 15, WHITE, true);
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            Component line = Component.literal(config.getType() + ": " + config.getFileName());
            graphics.drawString(font, line, (width - font.width(line.getString())) / 2, y, GRAY, true);
            y += 2 * Font.LINE_HEIGHT;
        }
    }
}
