// Stand-in for Minecraft's ConfiguredFeature: absent in 26.3, whose features are configured records of their own.
