// Stand-in for Minecraft's RenderPipeline: a named way of drawing (shaders and blending); only its name is kept here.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
