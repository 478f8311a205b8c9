// Stand-in for Minecraft's FormattedCharSequence: one line of text ready to draw (here its text, § codes kept).
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** The text with its § codes. */
    String text();

    static FormattedCharSequence forward(String text, net.minecraft.network.chat.Style style) {
        String codes = style == null ? "" : style.codes();
        return () -> codes + text;
    }
}
