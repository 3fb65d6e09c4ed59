// Stand-in for Minecraft's GuiGraphicsExtractor: collects what a screen draws in a frame; here every call is recorded as a line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> calls = new ArrayList<>();

    public GuiGraphicsExtractor() {
    }

    /** The 2D transform applied to what is drawn next. */
    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Everything drawn so far, one line per call, in screen coordinates. */
    public List<String> calls() {
        return calls;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, 0xFFFFFFFF);
    }

    /** Draws the width x height part at (u, v) of a textureWidth x textureHeight texture at (x, y), tinted by color. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        calls.add("blit " + pipeline + " " + texture + " " + area(x, y, x + width, y + height)
                + " uv " + u + "," + v + " of " + textureWidth + "x" + textureHeight + " " + argb(color));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        calls.add("fill " + area(x0, y0, x1, y1) + " " + argb(color));
    }

    /** Draws an item stack's icon with its count at (x, y). */
    public void item(ItemStack stack, int x, int y) {
        calls.add("item " + stack + " at " + point(x, y));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        calls.add("text \"" + text.getString() + "\" at " + point(x, y) + " " + argb(color) + (shadow ? " shadow" : ""));
    }

    /** Takes a ready element; its vertices are built and counted. */
    public void submitGuiElementRenderState(GuiElementRenderState state) {
        int[] vertices = {0};
        state.buildVertices(new VertexConsumer() {
            @Override
            public VertexConsumer addVertexWith2DPose(Matrix3x2fc pose, float x, float y) {
                vertices[0]++;
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                return this;
            }
        });
        ScreenRectangle b = state.bounds();
        calls.add("element " + state.pipeline() + " " + state.textureSetup() + " "
                + (b == null ? "no bounds" : "[" + b.left() + "," + b.top() + " " + b.width() + "x" + b.height() + "]")
                + " " + vertices[0] + " vertices");
    }

    public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int x, int y) {
        StringBuilder line = new StringBuilder("tooltip at " + point(x, y));
        for (FormattedCharSequence text : lines) {
            line.append(" | ").append(text);
        }
        calls.add(line.toString());
    }

    private String point(float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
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
