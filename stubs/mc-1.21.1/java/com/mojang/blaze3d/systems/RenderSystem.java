// Stand-in for Minecraft's RenderSystem (1.21.1): render state switches; nothing is drawn here, so blending needs none.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }
}
