// Stand-in for Minecraft's LevelTicks: the ticks scheduled in a level for blocks (or fluids), in due order.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    /** One scheduled tick: what, where, the game time it is due at, and its place in the schedule order. */
    public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick, long subTickOrder) {
    }

    private final List<ScheduledTick<T>> scheduled = new ArrayList<>();
    private long order;

    /** Schedules a tick; one already waiting for the same type and position is kept instead. */
    public void schedule(T type, BlockPos pos, long triggerTick) {
        if (!hasScheduledTick(pos, type)) {
            scheduled.add(new ScheduledTick<>(type, pos.immutable(), triggerTick, order++));
        }
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        for (ScheduledTick<T> tick : scheduled) {
            if (tick.type() == type && tick.pos().equals(pos)) return true;
        }
        return false;
    }

    /** Removes and returns the ticks due at or before {@code gameTime}, earliest first. */
    public List<ScheduledTick<T>> takeDue(long gameTime) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        for (ScheduledTick<T> tick : scheduled) {
            if (tick.triggerTick() <= gameTime) due.add(tick);
        }
        scheduled.removeAll(due);
        due.sort(Comparator.comparingLong((ScheduledTick<T> t) -> t.triggerTick())
                .thenComparingLong(ScheduledTick::subTickOrder));
        return due;
    }

    public List<ScheduledTick<T>> all() {
        return List.copyOf(scheduled);
    }

    public int count() {
        return scheduled.size();
    }
}
