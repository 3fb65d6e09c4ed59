// Stand-in for Minecraft's Font: measures and wraps text; a plain fixed-width font, every glyph 6 pixels wide.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Pixels from one line's top to the next. */
    public static final int LINE_HEIGHT = 9;
    private static final int GLYPH_WIDTH = 6;

    private final StringSplitter splitter = new StringSplitter(this::width);

    public Font() {
    }

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public StringSplitter getSplitter() {
        return splitter;
    }

    /** The text wrapped to maxWidth, each line ready to draw. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (FormattedText line : splitter.splitLines(text, maxWidth, Style.EMPTY)) {
            lines.add(new Line(line.getString()));
        }
        return lines;
    }

    /** One wrapped line of text. */
    private record Line(String text) implements FormattedCharSequence {
        @Override
        public String toString() {
            return text;
        }
    }
}
