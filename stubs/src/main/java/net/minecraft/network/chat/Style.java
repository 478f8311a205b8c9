// Stand-in for Minecraft's Style: colour, formats and click event of a text part.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Set;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null);

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
    }

    /**
     * Returns the ChatFormatting itself, where Minecraft's Style gives a TextColor.
     */
    public ChatFormatting getColor() { return color; }
    public ClickEvent getClickEvent() { return clickEvent; }
    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }
    public boolean isItalic() { return formats.contains(ChatFormatting.ITALIC); }
    public boolean isUnderlined() { return formats.contains(ChatFormatting.UNDERLINE); }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, formats, clickEvent);
        Set<ChatFormatting> out = EnumSet.noneOf(ChatFormatting.class);
        out.addAll(formats);
        out.add(f);
        return new Style(color, out, clickEvent);
    }

    public Style withColor(ChatFormatting f) { return new Style(f, formats, clickEvent); }
    /**
     * A false or null flag keeps the current style, so nothing here unsets bold, italic or
     * underline; Minecraft sets the flag as given.
     */
    public Style withBold(Boolean b) { return b != null && b ? applyFormat(ChatFormatting.BOLD) : this; }
    public Style withItalic(Boolean b) { return b != null && b ? applyFormat(ChatFormatting.ITALIC) : this; }
    public Style withUnderlined(Boolean b) { return b != null && b ? applyFormat(ChatFormatting.UNDERLINE) : this; }
    public Style withClickEvent(ClickEvent e) { return new Style(color, formats, e); }

    /** The § codes of this style, as the game's legacy text would write them. */
    public String codes() {
        StringBuilder sb = new StringBuilder();
        if (color != null) sb.append(color);
        for (ChatFormatting f : formats) sb.append(f);
        return sb.toString();
    }
}
