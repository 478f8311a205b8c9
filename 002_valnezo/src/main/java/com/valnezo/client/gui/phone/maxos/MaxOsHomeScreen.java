/*
 * Draws the phone's home screen and turns left clicks on its icons into opening the matching app
 * screen. The screen shows three dock icons and a grid of two rows with four columns. initMaxOs
 * works out the layout positions from guiLeft, guiTop and the phone size and stores them in
 * fields. renderMaxOs and mouseClicked both read those fields and walk the icons in the same order
 * with the same steps, so each drawn icon and its click box land on the same place. The static
 * singTokInstalled flag decides whether the last grid slot is drawn and can be clicked.
 */
package com.valnezo.client.gui.phone.maxos;

import com.valnezo.client.gui.phone.maxos.apps.MaxOsAppStoreScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsBankScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsCameraScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsGalleryScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsMessagesScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsNotesScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsPhoneScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsSettingsScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsSingTokScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsTendersScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsTwitterScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MaxOsHomeScreen extends MaxOsScreen {
    
    /**
     * Each texture is blitted at its full size. Dock icons are drawn at 24 pixels plus their
     * extraSize, and grid icons at 24 pixels.
     */
    private static final ResourceLocation ICON_BANK = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_bank.png");
    private static final ResourceLocation ICON_APPSTORE = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_appstore.png");
    private static final ResourceLocation ICON_MESSAGES = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_messages.png");
    private static final ResourceLocation ICON_PHONE = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_phone.png");
    private static final ResourceLocation ICON_SETTINGS = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_settings.png");
    private static final ResourceLocation ICON_NOTES = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_notes.png");
    private static final ResourceLocation ICON_CAMERA = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_camera.png");
    private static final ResourceLocation ICON_GALLERY = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_gallery.png");
    private static final ResourceLocation ICON_SINGTOK = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_singtok.png");
    private static final ResourceLocation ICON_TENDERS = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_tenders.png");
    private static final ResourceLocation ICON_MAIL = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_mail.png");
    private static final ResourceLocation ICON_TWITTER = ResourceLocation.parse("valnezo:textures/gui/maxos/icon_twitter.png");
    
    // SingTok visibility flag, public so it can be set from outside this screen
    public static boolean singTokInstalled = false;

    /**
     * Sets both the base drawn size and the square hit box for every icon. Icons that get
     * extraSize draw larger, but their hit box stays 24 pixels.
     */
    private static final int ICON_SIZE = 24;
    
    // Layout coordinates
    private int dockX, dockY, dockSpacing;
    /**
     * These fields stay zero until initMaxOs has run. Until then, icons would draw and be
     * hit-tested from the origin.
     */
    private int gridX, gridY, gridSpacingX, gridSpacingY;

    public MaxOsHomeScreen() {
        super(Component.literal("Max'os Home"));
    }

    @Override
    protected void initMaxOs() {
        // Dock layout (3 apps) near the bottom of the screen
        int dockHeight = 50;
        int dockMargin = 8;
        dockX = guiLeft + dockMargin;
        // Places the top of the dock so that the dock's bottom edge sits the margin plus a further
        // 10 pixels above the phone's bottom edge.
        dockY = guiTop + PHONE_HEIGHT - dockHeight - dockMargin - 10;
        int dockWidth = PHONE_WIDTH - dockMargin * 2;
        int dockCols = 3;
        // Splits the leftover dock width into cols+1 equal gaps, so there is a gap at both ends as
        // well as between icons. With a phone width of 150, dockWidth is 134, and (134 - 72) / 4 =
        // 15 after integer division.
        dockSpacing = (dockWidth - ICON_SIZE * dockCols) / (dockCols + 1);

        // Main Grid (4 columns)
        int gridMarginX = 14;
        gridY = guiTop + 45;
        gridX = guiLeft + gridMarginX;
        int cols = 4;
        // Splits the leftover width into cols-1 gaps, so the first and last icons sit right
        // against the margins. With a width of 150, (150 - 28 - 96) / 3 = 8, and the 2 pixels of
        // remainder end up on the right.
        gridSpacingX = (PHONE_WIDTH - gridMarginX * 2 - ICON_SIZE * cols) / (cols - 1); 
        
        // Vertical gap between rows, leaving room for the labels
        gridSpacingY = 28; 
    }

    @Override
    protected void renderMaxOs(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render Dock Background (Borderless Pill Style)
        int dockHeight = 50;
        int dockMargin = 8; 
        int dockWidth = PHONE_WIDTH - dockMargin * 2;

        // The width is worked out again here from local constants. They must match the values in
        // initMaxOs, or the pill will not line up with the dock icons.
        fillRoundedRect(guiGraphics, dockX, dockY, dockWidth, dockHeight, 0x44000000); // Translucent pill

        // Dock Apps - offset 9px down inside the dock
        int dx = dockX + dockSpacing;
        // An extraSize of 4 draws the Phone and Settings icons at 28 pixels, still centred on
        // their 24-pixel cell. Dock icons get no label.
        drawAppTexture(guiGraphics, dx, dockY + 9, ICON_PHONE, "Téléphone", false, 4, mouseX, mouseY);
        
        dx += ICON_SIZE + dockSpacing;
        drawAppTexture(guiGraphics, dx, dockY + 9, ICON_MESSAGES, "Messages", false, 0, mouseX, mouseY);
        
        dx += ICON_SIZE + dockSpacing;
        drawAppTexture(guiGraphics, dx, dockY + 9, ICON_SETTINGS, "Réglages", false, 4, mouseX, mouseY);

        // Grid Apps (Row 1)
        int rx = gridX;
        // Grid icons pass true for drawText, so each one gets its name drawn underneath.
        drawAppTexture(guiGraphics, rx, gridY, ICON_BANK, "Banque", true, 0, mouseX, mouseY);
        
        rx += ICON_SIZE + gridSpacingX;
        drawAppTexture(guiGraphics, rx, gridY, ICON_NOTES, "Notes", true, 4, mouseX, mouseY);
        rx += ICON_SIZE + gridSpacingX;
        drawAppTexture(guiGraphics, rx, gridY, ICON_CAMERA, "Appareil", true, 0, mouseX, mouseY);
        rx += ICON_SIZE + gridSpacingX;
        drawAppTexture(guiGraphics, rx, gridY, ICON_GALLERY, "Galerie", true, 0, mouseX, mouseY);

        // Grid Apps (Row 2)
        rx = gridX;
        // The second row starts 24 + 28 = 52 pixels below the first. That leaves room for the
        // scaled labels.
        int row2Y = gridY + ICON_SIZE + gridSpacingY;
        drawAppTexture(guiGraphics, rx, row2Y, ICON_APPSTORE, "App Store", true, 0, mouseX, mouseY);
        rx += ICON_SIZE + gridSpacingX;
        drawAppTexture(guiGraphics, rx, row2Y, ICON_TENDERS, "Tenders", true, 0, mouseX, mouseY);
        rx += ICON_SIZE + gridSpacingX;
        drawAppTexture(guiGraphics, rx, row2Y, ICON_TWITTER, "X", true, 0, mouseX, mouseY);
        rx += ICON_SIZE + gridSpacingX;

        // SingTok: only visible once it has been installed
        if (singTokInstalled) {
            // This takes the fourth column of row two. When the flag is false, the slot stays
            // empty.
            drawAppTexture(guiGraphics, rx, row2Y, ICON_SINGTOK, "SingTok", true, 0, mouseX, mouseY);
        }

    }

    /**
     * Here x and y are the top-left corner of a 24-pixel cell. The pose is moved to the cell's
     * centre, so both the hover scale and extraSize grow the icon evenly around that centre.
     */
    private void drawAppTexture(GuiGraphics guiGraphics, int x, int y, ResourceLocation texture, String name, boolean drawText, int extraSize, int mouseX, int mouseY) {
        // Reset color tint
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        boolean hovered = isHovered(mouseX, mouseY, x, y, ICON_SIZE);
        // The hover test uses the cell before scaling, so the 1.15x enlarged icon can stick out
        // past its clickable area.
        float scale = hovered ? 1.15f : 1.0f;
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x + ICON_SIZE / 2.0f, y + ICON_SIZE / 2.0f, 0);
        guiGraphics.pose().scale(scale, scale, 1.0f);
        // With extraSize 4, the offset is -12 - 2 = -14 and the size is 28. Because the texture
        // size is passed equal to the drawn size, the whole image is stretched over that square.
        guiGraphics.blit(texture, -ICON_SIZE / 2 - extraSize / 2, -ICON_SIZE / 2 - extraSize / 2, 0.0f, 0.0f, ICON_SIZE + extraSize, ICON_SIZE + extraSize, ICON_SIZE + extraSize, ICON_SIZE + extraSize);
        guiGraphics.pose().popPose();


        if (drawText) {
            guiGraphics.pose().pushPose();
            // Center text under the 24px icon, 4px below, with 0.6 scale
            guiGraphics.pose().translate(x + ICON_SIZE / 2.0f, y + ICON_SIZE + 4, 0);
            guiGraphics.pose().scale(0.6f, 0.6f, 1.0f);
            // The width is measured in unscaled font units. Offsetting by half of it after the 0.6
            // scale has been applied still centres the label on the icon's centre.
            int textWidth = font.width(name);
            float textX = -(textWidth / 2.0f);
            // The cast to int cuts off half-pixel offsets, which can move an odd-width label left
            // by one unit.
            guiGraphics.drawString(font, name, (int) textX, 0, 0xFFFFFFFF, true);
            guiGraphics.pose().popPose();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks the base screen handles are dealt with first, and the home icons do not see them.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        // Only left clicks count, and only while the phone is unlocked. Any other click falls
        // through and returns false.
        if (button == 0 && !isLocked) {
            // Phone
            int dx = dockX + dockSpacing;
            if (isHovered(mouseX, mouseY, dx, dockY + 9, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsPhoneScreen());
                return true;
            }
            // Messages
            dx += ICON_SIZE + dockSpacing;
            if (isHovered(mouseX, mouseY, dx, dockY + 9, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsMessagesScreen());
                return true;
            }
            // Reglages
            dx += ICON_SIZE + dockSpacing;
            if (isHovered(mouseX, mouseY, dx, dockY + 9, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsSettingsScreen());
                return true;
            }

            // Grid 1
            int rx = gridX;
            // The hit box is the 24-pixel cell before scaling, with both edges included. The label
            // below the icon cannot be clicked.
            if (isHovered(mouseX, mouseY, rx, gridY, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsBankScreen());
                return true;
            }
            rx += ICON_SIZE + gridSpacingX;
            if (isHovered(mouseX, mouseY, rx, gridY, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsNotesScreen());
                return true;
            }
            rx += ICON_SIZE + gridSpacingX;
            if (isHovered(mouseX, mouseY, rx, gridY, ICON_SIZE)) {
                playClickSound();
                // The camera opens through a helper method, while the other apps open their screen
                // directly.
                onCameraClicked();
                return true;
            }
            rx += ICON_SIZE + gridSpacingX;
            if (isHovered(mouseX, mouseY, rx, gridY, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsGalleryScreen());
                return true;
            }

            // Grid 2
            rx = gridX;
            // Must match the row2Y formula in renderMaxOs.
            int row2Y = gridY + ICON_SIZE + gridSpacingY;
            // App Store
            if (isHovered(mouseX, mouseY, rx, row2Y, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsAppStoreScreen());
                return true;
            }

            // Tenders
            rx += ICON_SIZE + gridSpacingX;
            if (isHovered(mouseX, mouseY, rx, row2Y, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsTendersScreen());
                return true;
            }

            // Twitter (X)
            rx += ICON_SIZE + gridSpacingX;
            if (isHovered(mouseX, mouseY, rx, row2Y, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsTwitterScreen());
                return true;
            }

            // SingTok (only if installed)
            rx += ICON_SIZE + gridSpacingX;
            // The flag is checked first, so the empty slot does not react to clicks while SingTok
            // is hidden.
            if (singTokInstalled && isHovered(mouseX, mouseY, rx, row2Y, ICON_SIZE)) {
                playClickSound();
                Minecraft.getInstance().setScreen(new MaxOsSingTokScreen());
                return true;
            }
        }
        // Returning false lets clicks that hit no icon carry on to other handlers.
        return false;
    }

    private boolean isHovered(double mx, double my, int x, int y, int size) {
        // Both edges are included, so each box covers size+1 pixel positions along each axis.
        return mx >= x && mx <= x + size && my >= y && my <= y + size;
    }

    
    private void onCameraClicked() {
        Minecraft.getInstance().setScreen(new MaxOsCameraScreen());
    }

}
