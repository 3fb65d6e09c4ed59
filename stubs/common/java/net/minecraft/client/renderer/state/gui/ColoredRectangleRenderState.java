// Stand-in for Minecraft's ColoredRectangleRenderState: a rectangle filled with a vertical colour gradient.
package net.minecraft.client.renderer.state.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import org.joml.Matrix3x2f;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

public record ColoredRectangleRenderState(RenderPipeline pipeline, TextureSetup textureSetup, Matrix3x2f pose,
        int x0, int y0, int x1, int y1, int col1, int col2, @Nullable ScreenRectangle scissorArea,
        @Nullable ScreenRectangle bounds) implements GuiElementRenderState {

    /** Bounds are the posed corners' box, clipped to the scissor area; null when the clip leaves nothing. */
    public ColoredRectangleRenderState(RenderPipeline pipeline, TextureSetup textureSetup, Matrix3x2f pose,
            int x0, int y0, int x1, int y1, int col1, int col2, @Nullable ScreenRectangle scissorArea) {
        this(pipeline, textureSetup, pose, x0, y0, x1, y1, col1, col2, scissorArea,
                bounds(pose, x0, y0, x1, y1, scissorArea));
    }

    private static @Nullable ScreenRectangle bounds(Matrix3x2f pose, int x0, int y0, int x1, int y1,
            @Nullable ScreenRectangle scissor) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        int left = (int) Math.floor(Math.min(a.x, b.x));
        int top = (int) Math.floor(Math.min(a.y, b.y));
        int right = (int) Math.ceil(Math.max(a.x, b.x));
        int bottom = (int) Math.ceil(Math.max(a.y, b.y));
        if (scissor != null) {
            left = Math.max(left, scissor.left());
            top = Math.max(top, scissor.top());
            right = Math.min(right, scissor.right());
            bottom = Math.min(bottom, scissor.bottom());
            if (right <= left || bottom <= top) {
                return null;
            }
        }
        return new ScreenRectangle(left, top, right - left, bottom - top);
    }

    /** Four corners, the top two in the first colour and the bottom two in the second. */
    @Override
    public void buildVertices(VertexConsumer consumer) {
        consumer.addVertexWith2DPose(pose, x0, y0).setColor(col1);
        consumer.addVertexWith2DPose(pose, x0, y1).setColor(col2);
        consumer.addVertexWith2DPose(pose, x1, y1).setColor(col2);
        consumer.addVertexWith2DPose(pose, x1, y0).setColor(col1);
    }
}
