// Stand-in for Minecraft's FormattedText: a piece of text with styles.
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text, without styles. */
    String getString();
}
