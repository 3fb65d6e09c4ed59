// Stand-in for Minecraft's TextureSetup: absent in 1.21.1.
