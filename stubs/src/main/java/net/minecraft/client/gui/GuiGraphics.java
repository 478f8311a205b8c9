// Stand-in for Minecraft's GuiGraphics: draws nothing; records text, fills and blits with on-screen coordinates (after the pose).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector4f;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class GuiGraphics {
    /** One thing drawn: kind is text, fill, gradient, outline, blit or item; the box is on screen. */
    public record Drawn(String kind, int x, int y, int width, int height, String text, int color) {
        @Override
        public String toString() {
            return switch (kind) {
                case "text" -> "text \"" + text + "\" at " + x + "," + y + String.format(" #%08X", color);
                case "blit", "item" -> kind + " " + text + " at " + x + "," + y + " size " + width + "x" + height;
                default -> kind + " " + x + "," + y + " size " + width + "x" + height + String.format(" #%08X", color);
            };
        }
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final float[] colour = {1, 1, 1, 1};

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    public List<Drawn> drawn() { return drawn; }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    /**
     * Does nothing here; Minecraft draws the batched buffers at this point.
     */
    public void flush() {}
    public void setColor(float r, float g, float b, float a) { colour[0] = r; colour[1] = g; colour[2] = b; colour[3] = a; }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] a = at(x1, y1), b = at(x2, y2);
        // Each scissor replaces the last one here, unlike Minecraft, which intersects it with the
        // scissor below, so here a nested scissor can reach outside its parent.
        scissors.push(new int[]{a[0], a[1], b[0], b[1]});
    }

    public void disableScissor() { if (!scissors.isEmpty()) scissors.pop(); }

    private int[] at(float x, float y) {
        Vector4f v = pose.last().pose().transform(new Vector4f(x, y, 0, 1));
        return new int[]{Math.round(v.x), Math.round(v.y)};
    }

    /** Records what is drawn from x1,y1 to x2,y2 (before the pose); what the scissor hides entirely is not seen. */
    private void record(String kind, float x1, float y1, float x2, float y2, String text, int color) {
        int[] a = at(x1, y1), b = at(x2, y2);
        int left = Math.min(a[0], b[0]), top = Math.min(a[1], b[1]), right = Math.max(a[0], b[0]), bottom = Math.max(a[1], b[1]);
        int[] s = scissors.peek();
        if (s != null && (right <= s[0] || left >= s[2] || bottom <= s[1] || top >= s[3])) return;
        if (colour[3] <= 0) return;
        drawn.add(new Drawn(kind, left, top, right - left, bottom - top, text, color));
    }

    // --- rectangles ---
    public void fill(int x1, int y1, int x2, int y2, int color) { record("fill", x1, y1, x2, y2, null, color); }
    /**
     * The z argument is ignored here; Minecraft draws the fill at that depth.
     */
    public void fill(int x1, int y1, int x2, int y2, int z, int color) { fill(x1, y1, x2, y2, color); }
    /**
     * Only the start colour is recorded; Minecraft blends from the top colour to the bottom one.
     */
    public void fillGradient(int x1, int y1, int x2, int y2, int from, int to) { record("gradient", x1, y1, x2, y2, null, from); }
    public void hLine(int x1, int x2, int y, int color) { fill(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }
    public void vLine(int x, int y1, int y2, int color) { fill(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }
    /**
     * Recorded as one box here, while Minecraft draws the outline as four one-pixel-wide fills.
     */
    public void renderOutline(int x, int y, int width, int height, int color) { record("outline", x, y, x + width, y + height, null, color); }

    // --- text ---
    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return drawString(font, text, (float) x, (float) y, color, shadow); }
    public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
        if (text == null) return 0;
        // As the game's font: a colour without alpha is opaque.
        record("text", x, y, x + font.width(text), y + font.lineHeight - 1, Font.strip(text), (color & 0xFC000000) == 0 ? color | 0xFF000000 : color);
        return (int) x + font.width(text) + (shadow ? 1 : 0);
    }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.toLegacyString(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, float x, float y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.toLegacyString(), x, y, color); }
    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) { drawCenteredString(font, text.text(), x, y, color); }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    // --- textures ---
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { blitted(texture, x, y, width, height); }
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) { blitted(texture, x, y, width, height); }
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) { blitted(texture, x, y, width, height); }
    public void blit(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int texWidth, int texHeight) { blitted(texture, x, y, width, height); }
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { blitted(sprite, x, y, width, height); }

    private void blitted(ResourceLocation texture, int x, int y, int width, int height) {
        record("blit", x, y, x + width, y + height, String.valueOf(texture), 0xFFFFFFFF);
    }

    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) record("item", x, y, x + 16, y + 16, stack.toString(), 0xFFFFFFFF); }
    public void renderFakeItem(ItemStack stack, int x, int y) { renderItem(stack, x, y); }
}
