// Stand-in for Minecraft's PickaxeItem (1.21.1): a pickaxe of a tool tier.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
