// Stand-in for Minecraft's EquipmentAssets: absent in 1.21.1.
