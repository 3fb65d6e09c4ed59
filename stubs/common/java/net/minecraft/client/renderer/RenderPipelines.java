// Stand-in for Minecraft's RenderPipelines: the game's render pipelines the GUI draws with.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public final class RenderPipelines {
    /** Flat-coloured GUI shapes. */
    public static final RenderPipeline GUI_2 = new RenderPipeline("minecraft:pipeline/gui_2");
    /** Textured GUI sprites. */
    public static final RenderPipeline GUI_TEXTURED_2 = new RenderPipeline("minecraft:pipeline/gui_textured_2");

    private RenderPipelines() {
    }
}
