// Stand-in for Minecraft's GuiElementRenderState: one element a screen submits for drawing.
package net.minecraft.client.renderer.state.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import org.jspecify.annotations.Nullable;

public interface GuiElementRenderState {
    void buildVertices(VertexConsumer consumer);

    RenderPipeline pipeline();

    TextureSetup textureSetup();

    /** The clip area, or null for none. */
    @Nullable ScreenRectangle scissorArea();

    /** The screen area it covers, or null when nothing of it shows. */
    @Nullable ScreenRectangle bounds();
}
