// Stand-in for Minecraft's GuiGraphics (1.21.1): what a screen draws in a frame; here every call is recorded as a line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> calls = new ArrayList<>();
    private final float[] color = {1, 1, 1, 1};

    public GuiGraphics() {
    }

    public PoseStack pose() {
        return pose;
    }

    /** Everything drawn so far, one line per call, in screen coordinates. */
    public List<String> calls() {
        return calls;
    }

    /** The tint of the textures drawn next. */
    public void setColor(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    /** Draws the width x height part at (u, v) of a textureWidth x textureHeight texture at (x, y). */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        calls.add("blit " + texture + " " + area(x, y, x + width, y + height) + " uv " + u + "," + v + " of "
                + textureWidth + "x" + textureHeight + String.format(" tint %.2f,%.2f,%.2f,%.2f", color[0], color[1], color[2], color[3]));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        calls.add("fill " + area(x0, y0, x1, y1) + " " + argb(color));
    }

    /** Runs drawing calls as one batch. */
    public void drawManaged(Runnable drawing) {
        drawing.run();
    }

    public void renderItem(ItemStack stack, int x, int y) {
        calls.add("item " + stack + " at " + point(x, y));
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        calls.add("text \"" + text.getString() + "\" at " + point(x, y) + " " + argb(color) + (shadow ? " shadow" : ""));
        return x + font.width(text.getString());
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int x, int y) {
        StringBuilder line = new StringBuilder("tooltip at " + point(x, y));
        for (FormattedCharSequence text : lines) {
            line.append(" | ").append(text);
        }
        calls.add(line.toString());
    }

    private String point(float x, float y) {
        Vector3f p = pose.transform(x, y);
        return "(" + trim(p.x) + "," + trim(p.y) + ")";
    }

    private String area(float x0, float y0, float x1, float y1) {
        return "[" + point(x0, y0) + " to " + point(x1, y1) + "]";
    }

    private static String trim(float v) {
        return v == Math.rint(v) ? String.valueOf((int) v) : String.format("%.2f", v);
    }

    private static String argb(int color) {
        return String.format("#%08X", color);
    }
}
