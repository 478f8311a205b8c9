// Stand-in for Minecraft's EditBox: a one-line text field (32 characters by default) with a cursor, typed into when focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int displayPos;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { this(font, x, y, width, height, null, message); }

    public EditBox(Font font, int x, int y, int width, int height, EditBox previous, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) setValue(previous.getValue());
    }

    public static boolean isAllowedChatCharacter(char c) { return c != '§' && c >= ' ' && c != 127; }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorTo(value.length());
        changed();
    }

    private void changed() { if (responder != null) responder.accept(value); }

    public void setMaxLength(int max) {
        maxLength = max;
        if (value.length() > max) { value = value.substring(0, max); changed(); }
        moveCursorTo(Math.min(cursorPos, value.length()));
    }

    public int getMaxLength() { return maxLength; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public boolean isBordered() { return bordered; }
    public void setCanLoseFocus(boolean canLoseFocus) { this.canLoseFocus = canLoseFocus; }
    public void setEditable(boolean editable) { this.isEditable = editable; }
    public boolean isEditable() { return isEditable; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextColorUneditable(int color) { textColorUneditable = color; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public int getCursorPosition() { return cursorPos; }
    public void setCursorPosition(int pos) { moveCursorTo(pos); }
    /**
     * The select flag is ignored here and in moveCursorToStart, since this stub keeps no selection
     * at all, unlike Minecraft, where true extends the highlighted range to the new cursor
     * position.
     */
    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length()); }
    public void moveCursorToStart(boolean select) { moveCursorTo(0); }
    public int getInnerWidth() { return bordered ? width - 8 : width; }

    public void moveCursorTo(int pos) {
        cursorPos = Math.max(0, Math.min(pos, value.length()));
        if (cursorPos < displayPos) displayPos = cursorPos;
        while (displayPos < cursorPos && font.width(value.substring(displayPos, cursorPos)) > getInnerWidth()) displayPos++;
        if (displayPos > value.length()) displayPos = value.length();
    }

    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) ok.append(c);
        String add = ok.toString();
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (add.length() > room) add = add.substring(0, room);
        String next = value.substring(0, cursorPos) + add + value.substring(cursorPos);
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(cursorPos + add.length());
        changed();
    }

    public void deleteChars(int count) {
        if (value.isEmpty()) return;
        int from = Math.max(0, Math.min(cursorPos, cursorPos + count)), to = Math.min(value.length(), Math.max(cursorPos, cursorPos + count));
        if (from == to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(from);
        changed();
    }

    public boolean canConsumeInput() { return visible && isFocused() && isEditable; }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) super.setFocused(focused);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (!isAllowedChatCharacter(c)) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six keys act in this stub; Minecraft also handles Ctrl+A, C, V and X for
        // selection and clipboard, Ctrl with the arrows and Backspace for whole words, and Shift
        // for extending a selection.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> moveCursorTo(cursorPos + 1);
            case 263 -> moveCursorTo(cursorPos - 1);
            case 268 -> moveCursorTo(0);
            case 269 -> moveCursorTo(value.length());
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int offset = (int) mouseX - getX() - (bordered ? 4 : 0);
        String shown = font.plainSubstrByWidth(value.substring(displayPos), Math.max(0, offset));
        moveCursorTo(displayPos + shown.length());
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        if (bordered) {
            guiGraphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        int tx = bordered ? getX() + 4 : getX();
        int ty = bordered ? getY() + (height - 8) / 2 : getY();
        // This stub draws only the visible text or the hint, with no blinking cursor or selection
        // highlight, unlike Minecraft, which draws both.
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        if (!shown.isEmpty()) guiGraphics.drawString(font, shown, tx, ty, isEditable ? textColor : textColorUneditable);
        else if (hint != null && !isFocused()) guiGraphics.drawString(font, hint, tx, ty, textColor);
    }

    /** A text field makes no click sound. */
    @Override
    public void playDownSound(net.minecraft.client.sounds.SoundManager sounds) {}

    /**
     * This stub adds nothing to narration, unlike Minecraft, which narrates the edit box's message
     * and value.
     */
    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}

    @Override
    public String describe() {
        return "EditBox at " + getX() + "," + getY() + " size " + width + "x" + height + " \"" + getMessage().getString() + "\" value \"" + value + "\""
                + (isFocused() ? " (focused, cursor " + cursorPos + ")" : "") + (visible ? "" : " (hidden)") + (isEditable ? "" : " (not editable)");
    }
}
