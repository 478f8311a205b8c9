/*
 * A phone settings app with three pages: a main list holding airplane-mode and dark-mode toggles
 * plus entries for wallpaper and passcode, a wallpaper grid, and a passcode keypad. Drawing and
 * click handling compute the same geometry separately, so each hit box in mouseClicked has to be
 * kept in step with the matching render method. Each change is first written into the inherited
 * phone state fields, and then saveSettings sends all five settings to the server together. The
 * passcode page collects digits in a local buffer and commits them only when four have been
 * entered.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.network.UpdatePhoneSettingsPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsSettingsScreen extends MaxOsAppScreen {

    /**
     * Picks which layout renderApp draws and which set of hit boxes mouseClicked tests.
     */
    private enum Page {
        MAIN, WALLPAPER, PASSWORD
    }

    private Page currentPage = Page.MAIN;
    /**
     * Cleared each time the passcode page is opened from the main list, and copied into
     * currentPhonePassword once it holds four characters.
     */
    private String newPassword = ""; // Buffer for new password input

    public MaxOsSettingsScreen() {
        super(Component.literal("Réglages"));
    }

    /**
     * No widgets are added here, because every control is drawn and hit-tested by hand.
     */
    @Override
    protected void initApp() {
    }

    @Override
    protected int getAppBackgroundColor() {
        return isDarkMode ? 0xFF000000 : 0xFFF2F2F7;
    }

    /**
     * Always sends the whole settings set rather than the one value that changed, so each caller
     * must update its field before calling this.
     */
    private void saveSettings() {
        PacketDistributor.sendToServer(
                new UpdatePhoneSettingsPacket(currentPhoneNumber, currentPhoneAirplane, currentWallpaper, isDarkMode,
                        currentPhonePassword));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Inherited handling runs first and keeps any click it consumes, so its controls take
        // priority over this app's hit boxes.
        if (super.mouseClicked(mouseX, mouseY, button))
            return true;

        if (currentPage == Page.MAIN) {
            // Top of the settings list, matching the layout in renderMain
            int y = guiTop + 145;

            // Airplane Mode
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 25) {
                // The field is flipped before saving so the packet carries the new value.
                currentPhoneAirplane = !currentPhoneAirplane;
                saveSettings();
                return true;
            }
            // Rows step by 25 pixels, as in renderMain, and the bounds are inclusive, so a shared
            // border pixel goes to the upper row because it is tested first; for example, y =
            // guiTop+170 still toggles airplane mode.
            y += 25;

            // Dark Mode Toggle
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 25) {
                isDarkMode = !isDarkMode;
                saveSettings();
                return true;
            }
            y += 25;

            // Wallpaper Button
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 25) {
                // This only changes page; nothing is sent until a wallpaper tile is picked.
                currentPage = Page.WALLPAPER;
                return true;
            }
            y += 25;

            // Password Button
            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 25) {
                currentPage = Page.PASSWORD;
                // Each entry starts from an empty buffer, so digits from an earlier unfinished
                // attempt do not carry over.
                newPassword = "";
                return true;
            }

        } else if (currentPage == Page.WALLPAPER) {
            // Back Button
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 50 && mouseY >= guiTop + 20 && mouseY <= guiTop + 40) {
                currentPage = Page.MAIN;
                return true;
            }

            // This is the same grid as renderWallpaper: two columns 70 pixels apart and four rows
            // 60 pixels apart. Tile 5, for example, is column 1, row 2, with its corner at
            // guiLeft+85, guiTop+180.
            int startX = guiLeft + 15;
            int startY = guiTop + 60;
            int wpW = 50;
            int wpH = 50;

            for (int i = 0; i < 8; i++) {
                int col = i % 2;
                int row = i / 2;
                int x = startX + col * (wpW + 20);
                int y = startY + row * (wpH + 10);

                if (mouseX >= x && mouseX <= x + wpW && mouseY >= y && mouseY <= y + wpH) {
                    // The stored wallpaper is the tile position, from 0 to 7, which
                    // renderWallpaper maps to a gradient.
                    currentWallpaper = i;
                    saveSettings();
                    currentPage = Page.MAIN; // Return to main after select
                    return true;
                }
            }
        } else if (currentPage == Page.PASSWORD) {
            // Back Button
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 50 && mouseY >= guiTop + 20 && mouseY <= guiTop + 40) {
                currentPage = Page.MAIN;
                return true;
            }

            // Keypad: 1-9, then Off, 0, Backspace
            int radius = 13;
            int gap = 12;
            // Three 26-pixel buttons plus two 12-pixel gaps give a pad 102 pixels wide, centred
            // horizontally; renderPassword must use the same numbers.
            int padWidth = 3 * (radius * 2) + 2 * gap;
            int padStartX = guiLeft + (PHONE_WIDTH - padWidth) / 2;
            int padStartY = guiTop + 100;

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    int index = i * 3 + j;
                    // Button centres step by 38 pixels. Index 10 (row 3, column 1), for example,
                    // is centred at padStartX+51, padStartY+127.
                    int cx = padStartX + radius + j * (radius * 2 + gap);
                    int cy = padStartY + radius + i * (radius * 2 + gap);
                    // The test uses each button's bounding square, so clicks in the corners
                    // outside the drawn circle still count.
                    if (mouseX >= cx - radius && mouseX <= cx + radius && mouseY >= cy - radius
                            && mouseY <= cy + radius) {
                        if (index < 9) { // 1-9
                            // Index 0 is the button labelled 1, so the digit is index + 1.
                            addCharToPassword(String.valueOf(index + 1));
                        } else if (index == 9) { // Off
                            currentPhonePassword = ""; // Remove the code
                            // An empty passcode is sent to the server, and renderMain then shows
                            // it as Non.
                            saveSettings();
                            currentPage = Page.MAIN;
                        } else if (index == 10) { // 0
                            addCharToPassword("0");
                        } else if (index == 11) { // Backspace
                            if (!newPassword.isEmpty()) {
                                newPassword = newPassword.substring(0, newPassword.length() - 1);
                            }
                        }
                        // Any button hit consumes the click, even backspace on an empty buffer.
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Appends a digit while the buffer holds fewer than four. Once the length reaches four, it
     * commits the code, sends it and returns to the main page without clearing the buffer. The
     * passcode page is only entered from the main list, which empties the buffer, so the commit
     * fires once per entry.
     */
    private void addCharToPassword(String c) {
        if (newPassword.length() < 4) {
            newPassword += c;
        }
        if (newPassword.length() == 4) {
            currentPhonePassword = newPassword;
            saveSettings();
            currentPage = Page.MAIN;
        }
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The page returns to MAIN only through a back button, a wallpaper pick, Off, or a
        // completed four-digit code.
        if (currentPage == Page.MAIN) {
            renderMain(guiGraphics);
        } else if (currentPage == Page.WALLPAPER) {
            renderWallpaper(guiGraphics, mouseX, mouseY);
        } else if (currentPage == Page.PASSWORD) {
            renderPassword(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderMain(GuiGraphics guiGraphics) {
        // The running y moves by 25, 35 and 60 to reach guiTop+145, the list top that mouseClicked
        // hard-codes; changing any of these steps moves the rows away from their hit boxes.
        int y = guiTop + 25;
        int containerColor = isDarkMode ? 0xFF1C1C1E : 0xFFFFFFFF;
        int textColor = isDarkMode ? 0xFFFFFFFF : 0xFF000000;
        int subTextColor = 0xFF8E8E93;

        // Title "Réglages"
        guiGraphics.pose().pushPose();
        // Translating before scaling keeps the title's origin at guiLeft+15 while its glyphs are
        // drawn 1.8 times larger, and the push/pop pair keeps the scale from affecting later
        // drawing.
        guiGraphics.pose().translate(guiLeft + 15, y, 0);
        guiGraphics.pose().scale(1.8f, 1.8f, 1f);
        guiGraphics.drawString(font, "Réglages", 0, 0, textColor, false);
        guiGraphics.pose().popPose();
        y += 25;

        // Search Bar
        int searchBg = isDarkMode ? 0xFF1C1C1E : 0xFFE3E3E8;
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 20, searchBg);
        guiGraphics.drawString(font, "Rechercher", guiLeft + 35, y + 6, subTextColor, false);
        guiGraphics.fill(guiLeft + 22, y + 8, guiLeft + 26, y + 12, subTextColor); // Magnifier icon fake
        y += 35;

        // User Profile Card
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 45, containerColor);
        guiGraphics.fill(guiLeft + 25, y + 8, guiLeft + 55, y + 38, 0xFF8E8E93); // Avatar placeholder
        // A placeholder name is used when no player is loaded.
        String playerName = Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getScoreboardName()
                : "Joueur";
        guiGraphics.drawString(font, playerName, guiLeft + 65, y + 12, textColor, false);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 65, y + 24, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1f);
        guiGraphics.drawString(font, "ID Max'Os", 0, 0, subTextColor, false);
        guiGraphics.pose().popPose();
        y += 60;

        // Premium Settings List
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 100, containerColor);

        // Airplane mode
        fillRoundedRect(guiGraphics, guiLeft + 20, y + 5, 15, 15, 0xFFFF9500);
        guiGraphics.drawString(font, "Mode Avion", guiLeft + 45, y + 8, textColor, false);
        // The switch reads currentPhoneAirplane, so it shows the state as soon as a click in this
        // row flips it.
        renderToggle(guiGraphics, guiLeft + PHONE_WIDTH - 45, y + 7, currentPhoneAirplane);
        guiGraphics.fill(guiLeft + 45, y + 24, guiLeft + PHONE_WIDTH - 15, y + 25, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
        y += 25;

        // Dark Mode
        fillRoundedRect(guiGraphics, guiLeft + 20, y + 5, 15, 15, 0xFF000000);
        guiGraphics.drawString(font, "Thème Sombre", guiLeft + 45, y + 8, textColor, false);
        renderToggle(guiGraphics, guiLeft + PHONE_WIDTH - 45, y + 7, isDarkMode);
        guiGraphics.fill(guiLeft + 45, y + 24, guiLeft + PHONE_WIDTH - 15, y + 25, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
        y += 25;

        // Wallpaper
        fillRoundedRect(guiGraphics, guiLeft + 20, y + 5, 15, 15, 0xFF32ADE6);
        guiGraphics.drawString(font, "Fond d'écran", guiLeft + 45, y + 8, textColor, false);
        guiGraphics.drawString(font, ">", guiLeft + PHONE_WIDTH - 25, y + 8, subTextColor, false);
        guiGraphics.fill(guiLeft + 45, y + 24, guiLeft + PHONE_WIDTH - 15, y + 25, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
        y += 25;

        // Password
        fillRoundedRect(guiGraphics, guiLeft + 20, y + 5, 15, 15, 0xFF8E8E93);
        guiGraphics.drawString(font, "Mot de passe", guiLeft + 45, y + 8, textColor, false);
        // Only whether a passcode exists is shown: Oui for a non-empty code, Non for null or
        // empty.
        guiGraphics.drawString(font,
                currentPhonePassword != null && !currentPhonePassword.isEmpty() ? "Oui" : "Non",
                guiLeft + PHONE_WIDTH - 30, y + 8, subTextColor, false);
    }

    /**
     * Tiles are vertical two-colour gradients on the grid mouseClicked tests. Index 0 falls
     * through to the final default branch.
     */
    private void renderWallpaper(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int textColor = isDarkMode ? 0xFFFFFFFF : 0xFF000000;
        guiGraphics.drawString(font, "< Retour", guiLeft + 15, guiTop + 25, 0xFF007AFF, false);
        guiGraphics.drawString(font, "Choix du fond", guiLeft + 15, guiTop + 45, textColor, false);

        int startX = guiLeft + 15;
        int startY = guiTop + 60;
        int wpW = 50;
        int wpH = 50;

        for (int i = 0; i < 8; i++) {
            int col = i % 2;
            int row = i / 2;
            int x = startX + col * (wpW + 20);
            int y = startY + row * (wpH + 10);

            if (i == 1) { // Sunset
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFFFF2D55, 0xFFFF9500);
            } else if (i == 2) { // MaxOS Blue
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFF32ADE6, 0xFF007AFF);
            } else if (i == 3) { // Green
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFF34C759, 0xFF00C7BE);
            } else if (i == 4) { // Purple
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFFAF52DE, 0xFF5856D6);
            } else if (i == 5) { // Graphite
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFF8E8E93, 0xFF000000);
            } else if (i == 6) { // Yellow to red
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFFFFCC00, 0xFFFF3B30);
            } else if (i == 7) { // Orange
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFFFF9500, 0xFFAF52DE);
            } else { // Default Midnight
                guiGraphics.fillGradient(x, y, x + wpW, y + wpH, 0xFF0F2027, 0xFF203A43);
            }

            // The highlight is four 2-pixel strips just outside the tile, so the gradient itself
            // is not covered.
            if (currentWallpaper == i) {
                guiGraphics.fill(x - 2, y - 2, x + wpW + 2, y, 0xFF007AFF); // Simple selection border top
                guiGraphics.fill(x - 2, y + wpH, x + wpW + 2, y + wpH + 2, 0xFF007AFF); // bottom
                guiGraphics.fill(x - 2, y, x, y + wpH, 0xFF007AFF); // left
                guiGraphics.fill(x + wpW, y, x + wpW + 2, y + wpH, 0xFF007AFF); // right
            }
        }
    }

    private void renderPassword(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int textColor = isDarkMode ? 0xFFFFFFFF : 0xFF000000;
        int btnColor = isDarkMode ? 0xFF38383A : 0xFFE5E5EA;
        guiGraphics.drawString(font, "< Retour", guiLeft + 15, guiTop + 25, 0xFF007AFF, false);
        // The heading is centred on x = guiLeft+75 by subtracting half its text width.
        guiGraphics.drawString(font, "Nouveau code", guiLeft + 75 - font.width("Nouveau code") / 2, guiTop + 55,
                textColor, false);

        int startX = guiLeft + 48; // Starting X for the dots
        int startY = guiTop + 80; // Starting Y for the dots

        // There is one 6-pixel dot per digit, spaced 15 pixels apart. The first
        // newPassword.length() dots are solid and the rest are 1-pixel outlines, so the dots track
        // progress toward the four-digit commit.
        for (int i = 0; i < 4; i++) {
            boolean filled = i < newPassword.length();
            if (filled) {
                guiGraphics.fill(startX + i * 15 + 2, startY + 2, startX + i * 15 + 8, startY + 8, textColor);
            } else {
                // Empty: outline only
                guiGraphics.fill(startX + i * 15 + 2, startY + 2, startX + i * 15 + 8, startY + 3, textColor); // Top
                guiGraphics.fill(startX + i * 15 + 2, startY + 7, startX + i * 15 + 8, startY + 8, textColor); // Bottom
                guiGraphics.fill(startX + i * 15 + 2, startY + 2, startX + i * 15 + 3, startY + 8, textColor); // Left
                guiGraphics.fill(startX + i * 15 + 7, startY + 2, startX + i * 15 + 8, startY + 8, textColor); // Right
            }
        }

        // Premium Keypad
        int radius = 13;
        int gap = 12;
        int padWidth = 3 * (radius * 2) + 2 * gap;
        int padStartX = guiLeft + (PHONE_WIDTH - padWidth) / 2;
        int padStartY = guiTop + 100;

        // Labels are indexed by row * 3 + column, the same index mouseClicked uses to choose each
        // button's action.
        String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "Off", "0", "<" };

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                int index = i * 3 + j;
                int cx = padStartX + radius + j * (radius * 2 + gap);
                int cy = padStartY + radius + i * (radius * 2 + gap);

                // Check hover
                boolean hover = mouseX >= cx - radius && mouseX <= cx + radius &&
                        mouseY >= cy - radius && mouseY <= cy + radius;

                // Off is tinted red with partial alpha, and hovering raises the alpha.
                if (index == 9) { // Off: Red
                    int color = hover ? 0xAAFF3B30 : 0x88FF3B30;
                    fillRoundedRect(guiGraphics, cx - radius, cy - radius, radius * 2, radius * 2, color);
                } else {
                    int color = hover ? (isDarkMode ? 0x30FFFFFF : 0xFFD1D1D6)
                            : (isDarkMode ? 0x15FFFFFF : 0xFFE5E5EA);
                    fillRoundedRect(guiGraphics, cx - radius, cy - radius, radius * 2, radius * 2, color);
                }

                guiGraphics.pose().pushPose();
                // The label is placed around the button centre: raised 4 pixels, then shifted left
                // by half its width.
                guiGraphics.pose().translate(cx, cy - 4, 0);
                guiGraphics.pose().scale(1.0f, 1.0f, 1.0f); // Normal scale

                float tx = -font.width(labels[index]) / 2.0f;
                int colorTxt = (index == 9) ? 0xFFFFFFFF : textColor;

                guiGraphics.drawString(font, labels[index], (int) tx, 0, colorTxt, false);
                guiGraphics.pose().popPose();
            }
        }
    }

    /**
     * Draws a switch with its corner at (x, y): the knob sits on the right over green when on, and
     * on the left over a grey track when off.
     */
    private void renderToggle(GuiGraphics guiGraphics, int x, int y, boolean state) {
        // Tiny Toggle switch (20x10)
        if (state) {
            guiGraphics.fill(x, y, x + 20, y + 10, 0xFF34C759); // Green
            guiGraphics.fill(x + 11, y + 1, x + 19, y + 9, 0xFFFFFFFF); // Knob
        } else {
            guiGraphics.fill(x, y, x + 20, y + 10, isDarkMode ? 0xFF38383A : 0xFFE5E5EA);
            guiGraphics.fill(x + 1, y + 1, x + 9, y + 9, 0xFFFFFFFF); // Knob
        }
    }
}
