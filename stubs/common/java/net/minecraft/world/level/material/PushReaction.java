// Stand-in for Minecraft's PushReaction: what a piston does to the block.
package net.minecraft.world.level.material;

public enum PushReaction {
    /** Pushed and pulled. */
    NORMAL,
    /** Broken by the piston. */
    DESTROY,
    /** Stops the piston. */
    BLOCK
}
