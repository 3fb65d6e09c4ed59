// Stand-in for Minecraft's LevelAccessor: a level a block's shape update may read and schedule ticks in.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
}
