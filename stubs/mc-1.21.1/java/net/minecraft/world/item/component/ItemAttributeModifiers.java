// Stand-in for Minecraft's ItemAttributeModifiers (1.21.1): the attack damage and speed a held item gives.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
}
