// Stand-in for Minecraft's GuiGraphicsExtractor: absent in 1.21.1.
