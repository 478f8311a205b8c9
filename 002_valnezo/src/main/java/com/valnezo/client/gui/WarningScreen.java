/*
 * Shows a full-screen warning with a tinted background, a large title, a message and a hint line,
 * and keeps the game running behind it. isFreeze chooses a dark red or orange tint and which hint
 * is shown, and it decides whether Escape can close the screen.
 */
package com.valnezo.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WarningScreen extends Screen {
    
    /**
     * Declaring this field hides the inherited Screen title, so title in this class means the
     * plain string.
     */
    private final String title;
    private final String message;
    private final boolean isFreeze;

    public WarningScreen(String title, String message, boolean isFreeze) {
        super(Component.literal(title));
        this.title = title;
        this.message = message;
        this.isFreeze = isFreeze;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond rouge sombre si gel, orange sinon
        int bgColor = isFreeze ? 0xDD990000 : 0xDDCC5500;
        guiGraphics.fill(0, 0, width, height, bgColor);

        // Titre géant
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(3.0f, 3.0f, 1.0f);
        // Under a 3x scale, dividing by 3 puts the text at width/2 and height/3 on screen.
        // Example: width 480 gives 240 / 3 = 80, drawn at x 240.
        guiGraphics.drawCenteredString(this.font, title, (int)(width / 2 / 3.0f), (int)(height / 3 / 3.0f), 0xFFFFFF);
        guiGraphics.pose().popPose();

        // Message
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
        guiGraphics.drawCenteredString(this.font, message, (int)(width / 2 / 1.5f), (int)(height / 2 / 1.5f), 0xFFFF55);
        
        if (!isFreeze) {
            // Under the 1.5x scale, height / 1.5 / 1.5 lands on screen at height / 1.5, two thirds
            // of the way down.
            guiGraphics.drawCenteredString(this.font, "§7(Appuyez sur Échap pour fermer)", (int)(width / 2 / 1.5f), (int)(height / 1.5f / 1.5f), 0xAAAAAA);
        } else {
             guiGraphics.drawCenteredString(this.font, "§cVOUS NE POUVEZ PLUS BOUGER.", (int)(width / 2 / 1.5f), (int)(height / 1.5f / 1.5f), 0xFF0000);
        }
        guiGraphics.pose().popPose();
        
        // render does not call super, so added widgets are drawn here on top of the text.
        for (Renderable renderable : this.renderables) renderable.render(guiGraphics, mouseX, mouseY, partialTick);
    }
    
    @Override
    public boolean shouldCloseOnEsc() {
        // While frozen, Escape does not close the screen.
        return !isFreeze;
    }
    
    @Override
    public boolean isPauseScreen() {
        return false; // Le jeu continue de tourner derrière
    }
}
