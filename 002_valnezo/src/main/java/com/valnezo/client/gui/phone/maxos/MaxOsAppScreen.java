package com.valnezo.client.gui.phone.maxos;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Subclasses supply initApp and renderApp; this class wraps every app frame in the entry scale
 * animation, the background fill and a phone-sized scissor.
 */
public abstract class MaxOsAppScreen extends MaxOsScreen {
    
    // Static Dark Mode state for all apps
    public static boolean isDarkMode = false;
    
    /**
     * Set in the constructor rather than in init, so the animation runs once per screen instance
     * and does not replay when init runs again.
     */
    private long appOpenTime;

    protected MaxOsAppScreen(Component title) {
        super(title);
        this.isLocked = false; // Apps are never shown locked
        this.appOpenTime = Util.getMillis();
    }

    @Override
    protected void initMaxOs() {
        initApp();
    }

    protected abstract void initApp();

    @Override
    protected void renderMaxOs(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // App entry animation (scale up from 0.8 to 1.0 over 250ms)
        float animProgress = Math.min(1.0f, (Util.getMillis() - appOpenTime) / 250.0f);
        // E.g. at 125 ms the linear 0.5 eases to 0.75, giving a scale of 0.95.
        animProgress = 1.0f - (1.0f - animProgress) * (1.0f - animProgress); // Ease out quad
        
        guiGraphics.pose().pushPose();
        // Translate, scale, then translate back scales about guiLeft+75, guiTop+150, which stays
        // fixed on screen.
        guiGraphics.pose().translate(guiLeft + 75.0f, guiTop + 150.0f, 0);
        guiGraphics.pose().scale(0.8f + 0.2f * animProgress, 0.8f + 0.2f * animProgress, 1.0f);
        guiGraphics.pose().translate(-(guiLeft + 75.0f), -(guiTop + 150.0f), 0);

        // App Background
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, getAppBackgroundColor());
        
        // Restrict rendering to screen bounds (Scissor)
        guiGraphics.enableScissor(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT);
        
        // Render the specific app
        renderApp(guiGraphics, mouseX, mouseY, partialTick);
        
        // Undone in reverse order of setup, so the clipping and the scale end with the app's own
        // drawing.
        guiGraphics.disableScissor();
        guiGraphics.pose().popPose();
    }

    protected abstract void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    protected int getAppBackgroundColor() {
        return isDarkMode ? 0xFF000000 : 0xFFFFFFFF;
    }

    protected int getTextColor() {
        return isDarkMode ? 0xFFFFFFFF : 0xFF000000;
    }
    
    @Override
    protected int getStatusBarColor() {
        // This is an exact colour match, so an override of getAppBackgroundColor returning any
        // other light colour gets a white status bar.
        if (getAppBackgroundColor() != 0xFFFFFFFF && getAppBackgroundColor() != 0xFFF2F2F7) {
            return 0xFFFFFFFF; // White on any other background
        }
        return 0xFF000000; // Black on white or light-grey backgrounds
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Priority: Clicking the Home Bar (bottom indicator) should exit the app
        int homeBarWidth = 60;
        int homeBarHeight = 15;
        int homeBarX = guiLeft + (PHONE_WIDTH - homeBarWidth) / 2;
        int homeBarY = guiTop + PHONE_HEIGHT - 15;
        
        // The inclusive hit zone is 61 by 16 pixels, centred along the bottom edge. Subclass
        // overrides must call super before handling clicks themselves, or this exit loses
        // priority.
        if (button == 0 && mouseX >= homeBarX && mouseX <= homeBarX + homeBarWidth &&
            mouseY >= homeBarY && mouseY <= homeBarY + homeBarHeight) {
            playClickSound();
            Minecraft.getInstance().setScreen(new MaxOsHomeScreen());
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
}
