// Stand-in for Minecraft's HoeItem (1.21.1): a hoe of a tool tier.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }
}
