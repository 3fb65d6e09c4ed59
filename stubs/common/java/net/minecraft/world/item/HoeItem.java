// Stand-in for Minecraft's HoeItem (26.1, 26.2): a hoe, an item with the hoe's tool settings of its material.
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.hoe(material, attackDamage, attackSpeed));
    }
}
