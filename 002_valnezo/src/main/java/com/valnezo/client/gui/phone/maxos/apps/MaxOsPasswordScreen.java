/*
 * Shows a four-digit code entry screen over a parent MaxOsScreen and unlocks that parent when the
 * typed code matches currentPhonePassword. renderMaxOs draws the progress squares and a 4x3
 * keypad, and mouseClicked rebuilds the same keypad geometry to map a click to a key index, so the
 * two layouts must change together. Digits feed addChar, which checks the code once four are
 * entered, and removed sets lastActivityTime to 0 whenever the screen closes with input not equal
 * to the password.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsScreen;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MaxOsPasswordScreen extends MaxOsScreen {
    private final MaxOsScreen parent;
    private String input = "";

    public MaxOsPasswordScreen(MaxOsScreen parent) {
        super(Component.literal("Saisissez le code"));
        this.parent = parent;
        this.isLocked = false; // L'écran de mot de passe n'a pas de verrou face à lui-même
    }

    @Override
    protected void initMaxOs() {
    }

    @Override
    public void removed() {
        super.removed();
        // On a correct entry addChar switches screens before input is cleared, so input still
        // matches here and lastActivityTime is kept; leaving with X or a partial code resets it.
        if (!input.equals(currentPhonePassword)) lastActivityTime = 0; // Sans le bon code, le téléphone reste verrouillé
    }

    @Override
    protected void renderMaxOs(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond noir semi-transparent
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xDD000000);

        // Titre
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75, guiTop + 40, 0);
        guiGraphics.pose().scale(1.2f, 1.2f, 1.0f);
        String title = "Saisissez le code";
        guiGraphics.drawString(font, title, -font.width(title) / 2, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        // Input indicators (4 carrés)
        int startX = guiLeft + 48;
        int startY = guiTop + 70;
        // Square i is solid when i is less than the number of typed digits, so with two digits
        // squares 0 and 1 are filled and the rest are 1-pixel outlines.
        for (int i = 0; i < 4; i++) {
            boolean filled = i < input.length();
            if (filled) {
                guiGraphics.fill(startX + i * 15 + 2, startY + 2, startX + i * 15 + 8, startY + 8, 0xFFFFFFFF);
            } else {
                guiGraphics.fill(startX + i * 15 + 2, startY + 2, startX + i * 15 + 8, startY + 3, 0xFFFFFFFF);
                guiGraphics.fill(startX + i * 15 + 2, startY + 7, startX + i * 15 + 8, startY + 8, 0xFFFFFFFF);
                guiGraphics.fill(startX + i * 15 + 2, startY + 2, startX + i * 15 + 3, startY + 8, 0xFFFFFFFF);
                guiGraphics.fill(startX + i * 15 + 7, startY + 2, startX + i * 15 + 8, startY + 8, 0xFFFFFFFF);
            }
        }

        // Pavé numérique
        int radius = 13;
        int gap = 12;
        // With radius 13 and gap 12 the pad is 3*26+2*12 = 102 pixels wide and centered
        // horizontally; key centers sit 38 pixels apart in both directions.
        int padWidth = 3 * (radius * 2) + 2 * gap;
        int padStartX = guiLeft + (PHONE_WIDTH - padWidth) / 2;
        int padStartY = guiTop + 100;

        String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", "<" };

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // Index runs row by row from 0 to 11 and picks the label: 0 to 8 are digits 1 to
                // 9, 9 is X, 10 is 0 and 11 is backspace.
                int index = i * 3 + j;
                int cx = padStartX + radius + j * (radius * 2 + gap);
                int cy = padStartY + radius + i * (radius * 2 + gap);

                boolean hover = mouseX >= cx - radius && mouseX <= cx + radius && mouseY >= cy - radius
                        && mouseY <= cy + radius;

                int color;
                if (index == 9) { // Bouton Retour (X) - Rouge léger
                    color = hover ? 0xAAFF3B30 : 0x88FF3B30;
                    fillRoundedRect(guiGraphics, cx - radius, cy - radius, radius * 2, radius * 2, color);
                } else {
                    color = hover ? 0x30FFFFFF : 0x15FFFFFF;
                    fillRoundedRect(guiGraphics, cx - radius, cy - radius, radius * 2, radius * 2, color);
                }

                // Centrage du texte précis
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(cx, cy - 4, 0);
                guiGraphics.pose().scale(1.0f, 1.0f, 1.0f);
                float tx = -font.width(labels[index]) / 2f;
                guiGraphics.drawString(font, labels[index], (int) tx, 0, 0xFFFFFFFF, false);
                guiGraphics.pose().popPose();
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            lastActivityTime = Util.getMillis();
            // These values repeat the layout in renderMaxOs; hit tests use each key's square
            // bounding box, not its rounded outline.
            int radius = 13;
            int gap = 12;
            int padWidth = 3 * (radius * 2) + 2 * gap;
            int padStartX = guiLeft + (PHONE_WIDTH - padWidth) / 2;
            int padStartY = guiTop + 100;

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 3; j++) {
                    int index = i * 3 + j;
                    int cx = padStartX + radius + j * (radius * 2 + gap);
                    int cy = padStartY + radius + i * (radius * 2 + gap);

                    if (mouseX >= cx - radius && mouseX <= cx + radius && mouseY >= cy - radius
                            && mouseY <= cy + radius) {
                        // Index 0 to 8 maps to digit index+1, so the middle key of the second row,
                        // index 4, adds "5".
                        if (index < 9)
                            addChar(String.valueOf(index + 1));
                        else if (index == 9)
                            Minecraft.getInstance().setScreen(parent); // Retour (X)
                        else if (index == 10)
                            addChar("0");
                        else if (index == 11 && !input.isEmpty())
                            input = input.substring(0, input.length() - 1); // Backspace (<)
                        // Any key hit consumes the click, even backspace with nothing to delete.
                        return true;
                    }
                }
            }
        }
        // Other mouse buttons, and left clicks outside the keys after the activity time update,
        // fall through to the parent class handler.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void addChar(String c) {
        // Digits past the fourth are ignored, and a full wrong code is cleared so the next press
        // starts a new attempt.
        if (input.length() < 4) {
            input += c;
        }
        if (input.length() == 4) {
            if (input.equals(currentPhonePassword)) {
                parent.unlock();
                // On ferme tout de suite cet écran pour revenir à l'écran parent
                Minecraft.getInstance().setScreen(parent);
            } else {
                input = "";
            }
        }
    }

}
