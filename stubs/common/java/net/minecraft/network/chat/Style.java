// Stand-in for Minecraft's Style: the formatting of a piece of text.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb);
    }

    public Integer getColor() {
        return color;
    }

    /** This style with the colour of {@code format}. */
    public Style applyFormat(ChatFormatting format) {
        return format.getColor() == null ? this : withColor(format.getColor());
    }

    /** This style over {@code base}: what this style sets wins, the rest comes from base. */
    public Style applyTo(Style base) {
        return color != null ? this : base;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && Objects.equals(color, other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }

    @Override
    public String toString() {
        return color == null ? "Style{}" : String.format("Style{color=#%06X}", color);
    }
}
