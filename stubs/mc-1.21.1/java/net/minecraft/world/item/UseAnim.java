// Stand-in for Minecraft's UseAnim (1.21.1): how an item is used while held.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, BLOCK
}
