// Stand-in for Minecraft's FormattedCharSequence: a line of styled text, ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
}
