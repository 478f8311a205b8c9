// Stand-in for Minecraft's Font: measures text as 6 px a character (§ codes none) and 9 px a line; draws nothing.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

import java.util.ArrayList;
import java.util.List;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /** The text without its § codes. */
    public static String strip(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§') i++;
            else sb.append(c);
        }
        return sb.toString();
    }

    static String text(FormattedText text) {
        return text instanceof Component c ? c.toLegacyString() : text.getString();
    }

    /**
     * Every code point counts the same here, whatever its style, while Minecraft sums each glyph's
     * own advance, so bold text is wider and narrow letters take less.
     */
    public int width(String text) { return strip(text).codePointCount(0, strip(text).length()) * CHAR_WIDTH; }
    public int width(FormattedText text) { return width(text(text)); }
    public int width(FormattedCharSequence text) { return width(text.text()); }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§') { i++; continue; }
            if (w + CHAR_WIDTH > maxWidth) return text.substring(0, i);
            w += CHAR_WIDTH;
        }
        return text;
    }

    /** Word-wraps the text to the width, keeping § codes; a new line starts at each '\n'. */
    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (strip(candidate).length() <= perLine) {
                    line = new StringBuilder(candidate);
                    continue;
                }
                if (line.length() > 0) lines.add(line.toString());
                line = new StringBuilder(word);
                while (strip(line.toString()).length() > perLine) {
                    String head = plainSubstrByWidth(line.toString(), perLine * CHAR_WIDTH);
                    lines.add(head);
                    line = new StringBuilder(line.substring(head.length()));
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : wrap(text(text), maxWidth)) out.add(() -> line);
        return out;
    }

    public List<FormattedText> splitLines(FormattedText text, int maxWidth) {
        List<FormattedText> out = new ArrayList<>();
        for (String line : wrap(text(text), maxWidth)) out.add(FormattedText.of(line));
        return out;
    }

    public int wordWrapHeight(String text, int maxWidth) { return wrap(text, maxWidth).size() * lineHeight; }
    public int wordWrapHeight(FormattedText text, int maxWidth) { return wordWrapHeight(text(text), maxWidth); }

    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                           DisplayMode mode, int background, int light) {
        return (int) x + width(text);
    }

    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                           DisplayMode mode, int background, int light) {
        return (int) x + width(text);
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
                           DisplayMode mode, int background, int light) {
        return (int) x + width(text);
    }
}
