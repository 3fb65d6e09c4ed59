// Stand-in for Minecraft's ArmorMaterials: absent in 1.21.1.
