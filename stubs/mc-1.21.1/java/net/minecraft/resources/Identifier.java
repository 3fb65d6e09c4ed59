// Stand-in for Minecraft's Identifier: absent in 1.21.1, which names resources with ResourceLocation.
