/*
 * Shows a draggable settings window with a sidebar of four tabs; each tab gets one action button,
 * plus headings drawn in render. The active tab is a string checked in both init and render. Every
 * tab click, action and drag calls init to rebuild the widgets from that string and the stored
 * window position. The appearance tab flips dark mode and cycles the wallpaper in the shared
 * PcConfig, which this window and the desktop background read when drawing. Window placement, the
 * open animation and click routing work as in the mail window.
 */
package com.valnezo.client.gui;

import com.valnezo.client.PcConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SingeReglagesScreen extends Screen {

    private static final ResourceLocation WALLPAPER = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/wallpaper.png");
    private static final int TASKBAR_HEIGHT = 28;

    private int windowX = -1;
    private int windowY = -1;
    private boolean isDragging = false;
    private double dragOffsetX = 0;
    private double dragOffsetY = 0;

    /**
     * Compared with equals in init and render; any value other than these four shows only the
     * sidebar, the back button and the header.
     */
    private String currentTab = "Personnalisation"; // "Personnalisation", "Identité RPS", "Réseau Local", "Système"
    /**
     * Set when the screen is created; render measures the open animation from it.
     */
    private long openTime = System.currentTimeMillis();

    public SingeReglagesScreen() {
        super(Component.literal("Réglages SingeOS"));
    }

    @Override
    protected void init() {
        super.init();
        this.clearWidgets();

        // The window takes 75% of the screen width and 85% of its height. A 400x240 screen gives
        // 300x204, and on the first layout windowX is 50.
        int windowW = (int)(this.width * 0.75);
        int windowH = (int)(this.height * 0.85);
        // -1 means not yet placed; after the first layout, rebuilds and resizes keep the dragged
        // position.
        if (windowX == -1) {
            windowX = (this.width - windowW) / 2;
            windowY = ((this.height - TaskbarRenderer.HEIGHT) - windowH) / 2;
        }

        // Sidebar
        int sidebarW = 200;
        int contentX = windowX + sidebarW;
        int btnW = sidebarW - 40;

        // The active tab's button is blue and the others slate. The colour is fixed when the
        // button is built, so the handler calls init to repaint the selection.
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 60, btnW, 24, "Personnalisation", currentTab.equals("Personnalisation") ? 0xFF3B82F6 : 0xFF334155, () -> {
            currentTab = "Personnalisation";
            this.init();
        }));
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 90, btnW, 24, "Identité RPS", currentTab.equals("Identité RPS") ? 0xFF3B82F6 : 0xFF334155, () -> {
            currentTab = "Identité RPS";
            this.init();
        }));
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 120, btnW, 24, "Réseau Local", currentTab.equals("Réseau Local") ? 0xFF3B82F6 : 0xFF334155, () -> {
            currentTab = "Réseau Local";
            this.init();
        }));
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + 150, btnW, 24, "Système", currentTab.equals("Système") ? 0xFF3B82F6 : 0xFF334155, () -> {
            currentTab = "Système";
            this.init();
        }));

        // Buttons based on current tab
        if (currentTab.equals("Personnalisation")) {
            // The label names the mode a click switches to; init after the toggle rebuilds the
            // button with the new label.
            String darkBtnText = PcConfig.darkMode ? "Mode Clair" : "Mode Sombre";
            this.addRenderableWidget(new SingeButton(contentX + 50, windowY + 80, 150, 24, darkBtnText, 0xFF6366F1, () -> {
                PcConfig.toggleDarkMode();
                this.init();
            }));
            this.addRenderableWidget(new SingeButton(contentX + 50, windowY + 160, 150, 24, "Changer Fond d'écran", 0xFF6366F1, () -> {
                // The change shows through the desktop background that render draws behind the
                // window.
                PcConfig.nextWallpaper();
                this.init();
            }));
        } else if (currentTab.equals("Identité RPS")) {
            this.addRenderableWidget(new SingeButton(contentX + 50, windowY + 80, 180, 24, "Changer mon Identité", 0xFF6366F1, () -> {
                // Only posts a local chat message to the player; no setting changes.
                this.minecraft.player.sendSystemMessage(Component.literal("§eContactez la Mairie (Discord) pour changer d'identité."));
            }));
        } else if (currentTab.equals("Réseau Local")) {
            this.addRenderableWidget(new SingeButton(contentX + 50, windowY + 80, 150, 24, "Tester la connexion", 0xFF10B981, () -> {
                // The message text is fixed; no network check is made.
                this.minecraft.player.sendSystemMessage(Component.literal("§a[SingeOS] Réseau en ligne. Ping: 2ms."));
            }));
        } else if (currentTab.equals("Système")) {
            this.addRenderableWidget(new SingeButton(contentX + 50, windowY + 80, 150, 24, "Éteindre le PC", 0xFFEF4444, () -> {
                // Setting the screen to null closes the GUI and returns to the game.
                this.minecraft.setScreen(null);
            }));
        }

        // Back button (always present at bottom left of window)
        this.addRenderableWidget(new SingeButton(windowX + 20, windowY + windowH - 40, 130, 24, "<- Retour au Bureau", 0xFF6B7280, () -> {
            this.minecraft.setScreen(new PcScreen());
        }));
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Disabled default blur
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render Desktop Wallpaper manually
        PcScreen.renderDesktopBackground(guiGraphics, this.font, this.width, this.height, mouseX, mouseY);

        int windowW = (int)(this.width * 0.75);
        int windowH = (int)(this.height * 0.85);

        // Animation de scaling (0.2s)
        float openProgress = Math.min(1.0f, (System.currentTimeMillis() - openTime) / 200.0f);
        float scale = (float) (1.0 - Math.pow(1.0 - openProgress, 3.0));
        
        guiGraphics.pose().pushPose();
        int winCenterX = windowX + windowW / 2;
        int winCenterY = windowY + windowH / 2;
        // Scaling happens about the window centre, between the two translations.
        guiGraphics.pose().translate(winCenterX, winCenterY, 0);
        guiGraphics.pose().scale(scale, scale, 1.0f);
        guiGraphics.pose().translate(-winCenterX, -winCenterY, 0);

        int sidebarW = 200;

        // Window Background with Shadow
        guiGraphics.fill(windowX + 4, windowY + 4, windowX + windowW + 4, windowY + windowH + 4, 0x44000000); // Shadow
        
        // Sidebar Background
        int bgSidebar = PcConfig.darkMode ? 0xFF1E293B : 0xFFF1F5F9;
        guiGraphics.fill(windowX, windowY, windowX + sidebarW, windowY + windowH, bgSidebar);
        
        // Content Background
        int bgMain = PcConfig.darkMode ? 0xFF334155 : 0xFFF8FAFC;
        int contentX = windowX + sidebarW;
        guiGraphics.fill(contentX, windowY, contentX + windowW - sidebarW, windowY + windowH, bgMain);
        
        // Window controls
        PcScreen.renderWindowControls(guiGraphics, windowX, windowY, mouseX, mouseY);
        
        // Drag bar
        guiGraphics.fill(windowX, windowY, windowX + windowW, windowY + 20, 0x11000000);

        // Render widgets
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Draw Header inside Sidebar
        guiGraphics.drawString(this.font, "§lSingeOS Réglages", windowX + 30, windowY + 25, PcConfig.darkMode ? 0xFFFFFF : 0x1E293B);

        // Draw content based on tab
        if (currentTab.equals("Personnalisation")) {
            // Tab texts use fixed dark colours whatever the dark-mode setting and are drawn after
            // the widgets, so they lie on top. Their positions line up with the buttons built in
            // init; the divider at windowY + 115 sits between the buttons at +80 and +160.
            guiGraphics.drawString(this.font, "§lPersonnalisation du Bureau", contentX + 50, windowY + 30, 0x1E293B);
            guiGraphics.drawString(this.font, "Apparence de l'OS", contentX + 50, windowY + 65, 0x475569);
            guiGraphics.fill(contentX + 50, windowY + 115, contentX + windowW - sidebarW - 50, windowY + 116, 0xFFE2E8F0);
            guiGraphics.drawString(this.font, "Fond d'écran", contentX + 50, windowY + 145, 0x475569);
        } else if (currentTab.equals("Identité RPS")) {
            guiGraphics.drawString(this.font, "§lIdentité Rôle-Play", contentX + 50, windowY + 30, 0x1E293B);
            guiGraphics.drawString(this.font, "Paramètres du citoyen", contentX + 50, windowY + 65, 0x475569);
        } else if (currentTab.equals("Réseau Local")) {
            guiGraphics.drawString(this.font, "§lRéseau Local", contentX + 50, windowY + 30, 0x1E293B);
            guiGraphics.drawString(this.font, "Connexion actuelle", contentX + 50, windowY + 65, 0x475569);
        } else if (currentTab.equals("Système")) {
            guiGraphics.drawString(this.font, "§lSystème et Alimentation", contentX + 50, windowY + 30, 0x1E293B);
            guiGraphics.drawString(this.font, "Mise sous tension", contentX + 50, windowY + 65, 0x475569);
        }

        // The pose is restored before the taskbar, so the taskbar is drawn unscaled.
        guiGraphics.pose().popPose();

        // Draw taskbar
        TaskbarRenderer.renderTaskbar(guiGraphics, this.width, this.height, mouseX, mouseY, "Réglages");
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks go to the taskbar, then the window controls, then the desktop, then the drag
        // band, and only then to the widgets.
        if (TaskbarRenderer.mouseClicked(mouseX, mouseY, this.width, this.height, button)) return true;

        // Intercept window controls click
        if (PcScreen.handleWindowControlsClick(this.windowX, this.windowY, (int)mouseX, (int)mouseY)) {
            return true;
        }

        if (PcScreen.handleDesktopClick(mouseX, mouseY)) {
            return true;
        }
        
        int windowW = (int)(this.width * 0.75);

        // The top 20 pixels across the window width start a drag, matching the band drawn in
        // render.
        if (mouseX >= windowX && mouseX <= windowX + windowW && mouseY >= windowY && mouseY <= windowY + 20) {
            isDragging = true;
            dragOffsetX = mouseX - windowX;
            dragOffsetY = mouseY - windowY;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Only a left-button release ends the drag.
        if (button == 0) isDragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            // The grab offset keeps the cursor on the same point of the window. The rebuild moves
            // the widgets, whose positions are fixed when they are built.
            windowX = (int)(mouseX - dragOffsetX);
            windowY = (int)(mouseY - dragOffsetY);
            this.clearWidgets();
            this.init();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }
}
