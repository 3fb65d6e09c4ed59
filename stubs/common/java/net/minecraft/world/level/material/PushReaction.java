// Stand-in for Minecraft's PushReaction: what a piston does to the block.
package net.minecraft.world.level.material;

public enum PushReaction {
    /** Pushed and pulled. */
    NORMAL,
    /** Broken instead of pushed. */
    POPPED,
    /** Never moved. */
    IMMOVEABLE,
    /** Broken by the piston (26.1, 26.2). */
    DESTROY,
    /** Stops the piston (26.1, 26.2). */
    BLOCK
}
