// Stand-in for Minecraft's ChunkGenerator: the generator of a level's terrain, handed to features as they place.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
