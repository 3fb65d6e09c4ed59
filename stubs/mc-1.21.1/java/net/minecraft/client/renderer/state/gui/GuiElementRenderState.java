// Stand-in for Minecraft's GuiElementRenderState: absent in 1.21.1.
