// Stand-in for Minecraft's RenderPipelines: the game's render pipelines the GUI draws with.
package net.minecraft.client.renderer;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public final class RenderPipelines {
    /** Flat-coloured GUI shapes. */
    public static final RenderPipeline GUI_2 = new RenderPipeline("minecraft:pipeline/gui_2");
    /** Textured GUI sprites. */
    public static final RenderPipeline GUI_TEXTURED_2 = new RenderPipeline("minecraft:pipeline/gui_textured_2");

    /** 26.1, 26.2: flat-coloured GUI shapes. */
    public static final com.mojang.blaze3d.pipeline.RenderPipeline GUI =
            new com.mojang.blaze3d.pipeline.RenderPipeline("minecraft:pipeline/gui");
    /** 26.1, 26.2: textured GUI sprites. */
    public static final com.mojang.blaze3d.pipeline.RenderPipeline GUI_TEXTURED =
            new com.mojang.blaze3d.pipeline.RenderPipeline("minecraft:pipeline/gui_textured");

    private RenderPipelines() {
    }
}
