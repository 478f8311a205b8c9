/*
 * A flat-colored clickable rectangle that runs a given Runnable when clicked and draws its label
 * centered in white. One constructor takes an ARGB color and the other supplies a default. While
 * hovered, each color channel is brightened by 30.
 */
package com.valnezo.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class SingeButton extends AbstractWidget {
    private final Runnable action;
    private final int color;

    public SingeButton(int x, int y, int width, int height, String message, int color, Runnable action) {
        super(x, y, width, height, Component.literal(message));
        this.action = action;
        this.color = color;
    }

    public SingeButton(int x, int y, int width, int height, String message, Runnable action) {
        this(x, y, width, height, message, 0xFF3B82F6, action);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // isHovered is maintained by AbstractWidget; hovering draws a lighter shade of the same
        // color.
        int drawColor = isHovered ? lighten(color, 30) : color;
        guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, drawColor);
        
        if (!this.getMessage().getString().isEmpty()) {
            // (height - 8) / 2 centers an 8-pixel-tall text line, e.g. a height of 24 gives an
            // offset of 8.
            guiGraphics.drawCenteredString(Minecraft.getInstance().font, this.getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFFFF);
        }
    }

    /**
     * Adds the amount to each RGB channel, capped at 255, and keeps alpha, e.g. 0xFFF59E0B becomes
     * 0xFFFFBC29.
     */
    private static int lighten(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amount);
        int b = Math.min(255, (color & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // AbstractWidget only calls this after a click lands inside the widget.
        this.action.run();
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // No-op
    }
}
