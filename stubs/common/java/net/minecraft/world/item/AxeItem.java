// Stand-in for Minecraft's AxeItem (26.1, 26.2): an axe, an item with the axe's tool settings of its material.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.axe(material, attackDamage, attackSpeed));
    }
}
