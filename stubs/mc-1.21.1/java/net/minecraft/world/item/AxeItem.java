// Stand-in for Minecraft's AxeItem (1.21.1): a axe of a tool tier.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
