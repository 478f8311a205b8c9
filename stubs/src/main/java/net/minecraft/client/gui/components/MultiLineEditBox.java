// Stand-in for Minecraft's MultiLineEditBox: a text area (no limit by default); ENTER starts a new line.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import java.util.List;
import java.util.function.Consumer;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int cursor;
    private int characterLimit = Integer.MAX_VALUE;
    private double scrollAmount;
    private Consumer<String> valueListener = s -> {};

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
        cursor = value.length();
        valueListener.accept(value);
    }

    public void setCharacterLimit(int limit) {
        characterLimit = limit;
        if (value.length() > limit) setValue(value);
    }

    public int getCharacterLimit() { return characterLimit; }
    public void setValueListener(Consumer<String> listener) { valueListener = listener; }
    public double scrollAmount() { return scrollAmount; }

    private void insert(String text) {
        int room = characterLimit - value.length();
        if (room <= 0) return;
        if (text.length() > room) text = text.substring(0, room);
        value = value.substring(0, cursor) + text + value.substring(cursor);
        cursor += text.length();
        valueListener.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!visible || !isFocused() || !EditBox.isAllowedChatCharacter(c)) return false;
        insert(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        // In this stub the up and down arrows fall to default and return false, unlike Minecraft,
        // which moves the cursor between lines; selection and clipboard shortcuts are absent too.
        switch (keyCode) {
            case 257, 335 -> insert("\n");
            case 259 -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; valueListener.accept(value); } }
            case 261 -> { if (cursor < value.length()) { value = value.substring(0, cursor) + value.substring(cursor + 1); valueListener.accept(value); } }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!visible || !isMouseOver(mouseX, mouseY)) return false;
        int lines = font.wrap(value, width - 8).size();
        scrollAmount = Math.max(0, Math.min(Math.max(0, lines * font.lineHeight - (height - 8)), scrollAmount - scrollY * font.lineHeight / 2.0));
        return true;
    }

    /**
     * This stub ignores where the click lands and always puts the cursor at the end, unlike
     * Minecraft, which places it at the clicked character.
     */
    @Override
    public void onClick(double mouseX, double mouseY) { cursor = value.length(); }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // No cursor or selection is drawn in this stub, unlike Minecraft.
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000);
        guiGraphics.enableScissor(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1);
        if (value.isEmpty() && !isFocused()) {
            guiGraphics.drawWordWrap(font, placeholder, getX() + 4, getY() + 4, width - 8, 0xFF808080);
        } else {
            List<String> lines = font.wrap(value, width - 8);
            int y = getY() + 4 - (int) scrollAmount;
            for (String line : lines) {
                guiGraphics.drawString(font, line, getX() + 4, y, 0xFFE0E0E0);
                y += font.lineHeight;
            }
        }
        guiGraphics.disableScissor();
    }

    /** A text field makes no click sound. */
    @Override
    public void playDownSound(net.minecraft.client.sounds.SoundManager sounds) {}

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}

    @Override
    public String describe() {
        return "MultiLineEditBox at " + getX() + "," + getY() + " size " + width + "x" + height + " value \"" + value.replace("\n", "\\n") + "\""
                + (isFocused() ? " (focused)" : "") + (visible ? "" : " (hidden)");
    }
}
