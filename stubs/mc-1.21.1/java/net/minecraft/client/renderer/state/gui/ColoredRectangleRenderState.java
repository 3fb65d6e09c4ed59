// Stand-in for Minecraft's ColoredRectangleRenderState: absent in 1.21.1.
