// Stand-in for Minecraft's Component: a chat text, literal or translated from a key, with a style.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0], Style.EMPTY);
    }

    /** A text translated from {@code key}, formatted with {@code args}. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone(), Style.EMPTY);
    }

    Style getStyle();

    /** The same text and style, in a component that can be changed. */
    MutableComponent copy();
}
