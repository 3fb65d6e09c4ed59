// Stand-in for Minecraft's SlotDisplay: absent in 1.21.1.
