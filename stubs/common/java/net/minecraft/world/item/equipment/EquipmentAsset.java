// Stand-in for Minecraft's EquipmentAsset: the key type of an equipment model asset.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
