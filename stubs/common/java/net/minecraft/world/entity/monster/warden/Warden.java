// Stand-in for Minecraft's Warden: a hostile mob with anger per entity and a brain of memories.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

/**
 * Anger here sums without cap or decay; Minecraft's warden caps it and lets it fall over time.
 */
public class Warden extends Mob implements Enemy {
    private final Brain<Warden> brain = new Brain<>();
    private final Map<UUID, Integer> anger = new HashMap<>();

    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }

    public Brain<Warden> getBrain() {
        return brain;
    }

    public void increaseAngerAt(Entity entity, int amount) {
        anger.merge(entity.getUUID(), amount, Integer::sum);
    }

    public int getAngerAt(Entity entity) {
        return anger.getOrDefault(entity.getUUID(), 0);
    }

    public void clearAnger(Entity entity) {
        anger.remove(entity.getUUID());
    }
}
