// Stand-in for Minecraft's TrimMaterial: an armour trim material, loaded from data.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.network.chat.Component;

public record TrimMaterial(String assetName, Component description) {
}
