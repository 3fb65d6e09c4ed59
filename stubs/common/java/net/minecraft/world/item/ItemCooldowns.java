// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns, counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new IdentityHashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = stack.isEmpty() ? null : endTicks.get(stack.getItem());
        return end != null && end > tickCount;
    }

    public void addCooldown(ItemStack stack, int ticks) {
        if (!stack.isEmpty()) endTicks.put(stack.getItem(), tickCount + ticks);
    }

    /** Advances one tick; the owner's tick calls it. */
    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
