/*
 * Draws a desktop-style screen: a stretched wallpaper from PcConfig, a left column of clickable
 * app icons, and a taskbar drawn by TaskbarRenderer. The icon list and the drawing and hit-testing
 * helpers are static, so they can be called without a PcScreen instance. Left clicks go to the
 * taskbar first and then to the icons, and a click on an icon opens the app under that icon's name
 * through TaskbarRenderer. The window-control helpers draw three coloured buttons at a given
 * offset, and only the red one reacts to clicks, by reopening a fresh desktop.
 */
package com.valnezo.client.gui;

import com.valnezo.client.PcConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public class PcScreen extends Screen {

    /**
     * Icons are drawn and hit-tested as 32x32 squares whose top-left corner is (x, y), with the
     * name centred 36 px below y.
     */
    public static class DesktopIcon {
        String name;
        ResourceLocation texture;
        int x, y;
        public DesktopIcon(String name, ResourceLocation texture, int x, int y) {
            this.name = name; this.texture = texture; this.x = x; this.y = y;
        }
    }

    /**
     * Shared by every PcScreen and filled once by the static block below. List order is both the
     * drawing order and the hit-test order, so if icons overlapped, the first one listed would
     * take the click.
     */
    public static final List<DesktopIcon> ICONS = new ArrayList<>();

    static {
        // Les icônes représentent visuellement les applications intégrées
        ICONS.add(new DesktopIcon("ShoptonSinge", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/marketplace_icon.png"), 20, 20));
        // Icons are spaced 60 px apart vertically (y = 20, 80, 140, 200, 260), which leaves room
        // for the 32 px image, the label at +36 and the hover highlight that reaches +50.
        ICONS.add(new DesktopIcon("SingeTweet", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/messenger_icon.png"), 20, 80));
        ICONS.add(new DesktopIcon("Fichiers", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/files_icon.png"), 20, 140));
        ICONS.add(new DesktopIcon("SingeMail", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/mail_icon.png"), 20, 200));
        ICONS.add(new DesktopIcon("Réglages", ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/settings_icon.png"), 20, 260));
    }

    public PcScreen() {
        super(Component.literal("Valnezo OS"));
    }

    @Override
    protected void init() {
    }

    /**
     * Screen.render calls renderBackground, and render calls super.render after drawing the
     * desktop, so a non-empty background here would paint over the wallpaper and icons.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Pas de flou de fond : le bureau est dessiné dans render()
    }

    // ==========================================
    // MAIN VIRTUAL OS FRAMEWORK (STATIC DRAWING)
    // ==========================================
    public static void renderDesktopBackground(GuiGraphics graphics, Font font, int width, int height, int mouseX, int mouseY) {
        // Fond d'écran étiré sur tout l'écran
        graphics.blit(PcConfig.getWallpaper(), 0, 0, 0, 0, width, height, width, height);
        
        // Render desktop icons
        for (DesktopIcon icon : ICONS) {
            // Both bounds are inclusive, so the hover zone is 33x33 px; handleDesktopClick uses
            // the same test so hover and click agree.
            boolean hover = mouseX >= icon.x && mouseX <= icon.x + 32 && mouseY >= icon.y && mouseY <= icon.y + 32;
            
            if (hover) {
                // The highlight extends 4 px beyond the icon on three sides and down to y + 50, so
                // it also covers the label drawn at y + 36.
                graphics.fill(icon.x - 4, icon.y - 4, icon.x + 32 + 4, icon.y + 32 + 18, 0x44FFFFFF);
            }
            
            // Passing 32x32 as both the drawn size and the texture size draws the whole texture
            // once, unscaled.
            graphics.blit(icon.texture, icon.x, icon.y, 0, 0, 32, 32, 32, 32);
            graphics.drawCenteredString(font, icon.name, icon.x + 16, icon.y + 36, 0xFFFFFF);
        }
    }

    public static void renderWindowControls(GuiGraphics g, int xOffset, int yOffset, int mouseX, int mouseY) {
        // Red Button (Close)
        boolean hoverRed = mouseX >= xOffset + 8 && mouseX <= xOffset + 22 && mouseY >= yOffset + 8 && mouseY <= yOffset + 22;
        // Each hover zone is 14x14 (offset 8 to 22), while the drawn square is 8x8; the hover test
        // only switches between a brighter and a darker shade.
        g.fill(xOffset + 12, yOffset + 12, xOffset + 20, yOffset + 20, hoverRed ? 0xFFFF5F56 : 0xFFED6A5E);
        
        // Yellow Button (Minimize)
        boolean hoverYellow = mouseX >= xOffset + 24 && mouseX <= xOffset + 38 && mouseY >= yOffset + 8 && mouseY <= yOffset + 22;
        g.fill(xOffset + 26, yOffset + 12, xOffset + 34, yOffset + 20, hoverYellow ? 0xFFFFBD2E : 0xFFF5BF4F);
        
        // Green Button (Maximize)
        boolean hoverGreen = mouseX >= xOffset + 40 && mouseX <= xOffset + 54 && mouseY >= yOffset + 8 && mouseY <= yOffset + 22;
        g.fill(xOffset + 40, yOffset + 12, xOffset + 48, yOffset + 20, hoverGreen ? 0xFF27C93F : 0xFF61C554);
    }

    public static boolean handleWindowControlsClick(int xOffset, int yOffset, int mouseX, int mouseY) {
        // Only the red button's zone is handled, so clicks on yellow or green return false and
        // fall through to the caller.
        if (mouseX >= xOffset + 8 && mouseX <= xOffset + 22 && mouseY >= yOffset + 8 && mouseY <= yOffset + 22) {
            // Red Button (Close) -> Return to Desktop
            Minecraft mc = Minecraft.getInstance();
            mc.setScreen(new PcScreen());
            // Any exception from playing the click sound is swallowed, so the screen switch still
            // reports the click as handled.
            try { mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)); } catch (Exception e) {}
            return true;
        }
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        renderDesktopBackground(graphics, this.font, this.width, this.height, mouseX, mouseY);
        // The taskbar is drawn after the desktop so it layers over the wallpaper and icons.
        TaskbarRenderer.renderTaskbar(graphics, this.width, this.height, mouseX, mouseY, "");
        super.render(graphics, mouseX, mouseY, partialTicks);
    }

    public static boolean handleDesktopClick(double mouseX, double mouseY) {
        // Returns true on the first icon hit, and that icon's name is the key passed to openApp.
        for (DesktopIcon icon : ICONS) {
            boolean hover = mouseX >= icon.x && mouseX <= icon.x + 32 && mouseY >= icon.y && mouseY <= icon.y + 32;
            if (hover) {
                TaskbarRenderer.openApp(icon.name);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) is routed. Taskbar clicks are checked before icon clicks, so
        // where the two overlap the taskbar wins.
        if (button == 0) {
            if (TaskbarRenderer.mouseClicked(mouseX, mouseY, this.width, this.height, button)) return true;
            if (handleDesktopClick(mouseX, mouseY)) return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false; // Le jeu continue pendant l'utilisation du PC.
    }
}
