// Stand-in for Minecraft's SoundType: the sound set of a block (its name, volume and pitch).
package net.minecraft.world.level.block;

/**
 * Holds a name, a volume and a pitch, with a fixed list of presets. The library's sound types
 * carry sound events for breaking, stepping, placing, hitting and falling, and this stub has a
 * name in their place.
 */
public final class SoundType {
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType AMETHYST = new SoundType("amethyst", 1.0F, 1.0F);
    public static final SoundType SMALL_AMETHYST_BUD = new SoundType("small_amethyst_bud", 1.0F, 1.0F);
    public static final SoundType MEDIUM_AMETHYST_BUD = new SoundType("medium_amethyst_bud", 1.0F, 1.0F);
    public static final SoundType LARGE_AMETHYST_BUD = new SoundType("large_amethyst_bud", 1.0F, 1.0F);
    public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster", 1.0F, 1.0F);
    public static final SoundType DEEPSLATE = new SoundType("deepslate", 1.0F, 1.0F);
    public static final SoundType DEEPSLATE_TILES = new SoundType("deepslate_tiles", 1.0F, 1.0F);
    public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate", 1.0F, 1.0F);
    public static final SoundType ANVIL = new SoundType("anvil", 0.3F, 1.0F);

    private final String name;
    private final float volume;
    private final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    public String name() {
        return name;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
