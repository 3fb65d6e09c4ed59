// Stand-in for Minecraft's ShovelItem (26.1, 26.2): a shovel, an item with the shovel's tool settings of its material.
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.shovel(material, attackDamage, attackSpeed));
    }
}
