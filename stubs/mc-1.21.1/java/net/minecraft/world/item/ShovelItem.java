// Stand-in for Minecraft's ShovelItem (1.21.1): a shovel of a tool tier.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
