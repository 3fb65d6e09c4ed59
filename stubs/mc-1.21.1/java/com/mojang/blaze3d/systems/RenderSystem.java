// Stand-in for Minecraft's RenderSystem (1.21.1): the render state switches; blending is kept as a flag.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }
}
