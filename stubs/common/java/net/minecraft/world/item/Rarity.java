// Stand-in for Minecraft's Rarity, extensible as NeoForge makes it: the host adds the constants a
// mod's enumextensions.json names through the (int, String, UnaryOperator<Style>) constructor.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Style;

public final class Rarity {
    private static final List<Rarity> VALUES = new ArrayList<>();

    public static final Rarity COMMON = new Rarity("COMMON", 0, "common", UnaryOperator.identity());
    public static final Rarity UNCOMMON = new Rarity("UNCOMMON", 1, "uncommon", style -> style.withColor(0xFFFF55));
    public static final Rarity RARE = new Rarity("RARE", 2, "rare", style -> style.withColor(0x55FFFF));
    public static final Rarity EPIC = new Rarity("EPIC", 3, "epic", style -> style.withColor(0xFF55FF));

    private final String name;
    private final int id;
    private final String serializedName;
    private final UnaryOperator<Style> styleModifier;

    /** Also the extension constructor, after the constant's name; an id of -1 takes the next free one. */
    private Rarity(String name, int id, String serializedName, UnaryOperator<Style> styleModifier) {
        this.name = name;
        this.id = id < 0 ? VALUES.size() : id;
        this.serializedName = serializedName;
        this.styleModifier = styleModifier;
        VALUES.add(this);
    }

    public static List<Rarity> values() {
        return List.copyOf(VALUES);
    }

    public String name() {
        return name;
    }

    public int id() {
        return id;
    }

    public String getSerializedName() {
        return serializedName;
    }

    public UnaryOperator<Style> getStyleModifier() {
        return styleModifier;
    }

    @Override
    public String toString() {
        return name;
    }
}
