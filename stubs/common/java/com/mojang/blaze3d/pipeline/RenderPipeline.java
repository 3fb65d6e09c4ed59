// Stand-in for Minecraft's RenderPipeline of 26.1 and 26.2: a named way of drawing, a kind of the 26.3 one the GUI takes.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline extends com.mojang.renderpearl.api.pipeline.RenderPipeline {
    public RenderPipeline(String location) {
        super(location);
    }
}
