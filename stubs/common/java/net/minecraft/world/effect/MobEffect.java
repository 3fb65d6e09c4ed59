// Stand-in for Minecraft's MobEffect: a kind of status effect.
package net.minecraft.world.effect;

/**
 * Forms its description id from the given name, not from a registry key.
 */
public class MobEffect {
    private final String name;
    private final int color;

    public MobEffect(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getDescriptionId() {
        return "effect.minecraft." + name;
    }

    @Override
    public String toString() {
        return name;
    }
}
