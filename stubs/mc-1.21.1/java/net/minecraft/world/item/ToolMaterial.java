// Stand-in for Minecraft's ToolMaterial: absent in 1.21.1.
