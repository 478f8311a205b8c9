// Stand-in for Minecraft's Component: chat text.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** This part's own text, without siblings. */
    String contents();

    /** The text with the § codes of each part's style, as the host prints it. */
    default String toLegacyString() {
        StringBuilder sb = new StringBuilder(getStyle().codes()).append(contents());
        for (Component c : getSiblings()) sb.append(c.toLegacyString());
        return sb.toString();
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent out = new MutableComponent(this::contents).setStyle(getStyle());
        for (Component c : getSiblings()) out.append(c.copy());
        return out;
    }

    default MutableComponent plainCopy() { return new MutableComponent(this::contents); }

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() { return literal(""); }

    /** No language files in the stand-in: a translatable text shows its key, then its arguments. */
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> {
            StringBuilder sb = new StringBuilder(key);
            for (Object a : args) sb.append(' ').append(a instanceof Component c ? c.getString() : String.valueOf(a));
            return sb.toString();
        });
    }

    static Component nullToEmpty(String text) { return literal(text == null ? "" : text); }
}
