// Stand-in for Minecraft's RenderPipelines: the game's render pipelines the GUI draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    /** Flat-coloured GUI shapes. */
    public static final RenderPipeline GUI = new RenderPipeline("minecraft:pipeline/gui");
    /** Textured GUI sprites. */
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("minecraft:pipeline/gui_textured");

    private RenderPipelines() {
    }
}
