/*
 * Draws a static App Store "Today" page: a large heading, a small calendar-like icon, one featured
 * SingTok card and a bottom bar with four tab labels. Colors follow isDarkMode and getTextColor
 * from the base screen. The card's action button shows "OUVRIR" or "Bientôt..." depending on the
 * static MaxOsHomeScreen.singTokInstalled flag. mouseClicked rebuilds the button rectangle from
 * the same offsets renderApp uses and opens MaxOsSingTokScreen only when that flag is set.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsHomeScreen;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MaxOsAppStoreScreen extends MaxOsAppScreen {

    public MaxOsAppStoreScreen() {
        super(Component.literal("App Store"));
    }

    @Override
    protected void initApp() {}

    @Override
    protected int getAppBackgroundColor() {
        return super.getAppBackgroundColor();
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Layout cursor starts 15 below the phone top, then moves 15 to the heading and 25 to the
        // card, so the card top lands at guiTop + 55; mouseClicked repeats these offsets.
        int y = guiTop + 15;
        
        // --- Header ---
        // Date (Jeudi 12)
        LocalDate date = LocalDate.now();
        String dayOfWeek = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.FRANCE).toUpperCase();
        String dateStr = dayOfWeek + " " + date.getDayOfMonth();
        
        y += 15;
        // The scale applies about the translated origin, so the heading is drawn at 1.4x with its
        // top-left corner at (guiLeft + 15, y); popPose keeps the scale from reaching later draws.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, y, 0);
        guiGraphics.pose().scale(1.4f, 1.4f, 1f);
        guiGraphics.drawString(font, "Aujourd'hui", 0, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        // Date Icon (Simple calendar look)
        guiGraphics.fill(guiLeft + PHONE_WIDTH - 35, y - 2, guiLeft + PHONE_WIDTH - 15, y + 18, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);
        // Petit deco gris du calendrier
        guiGraphics.fill(guiLeft + PHONE_WIDTH - 27, y + 2, guiLeft + PHONE_WIDTH - 23, y + 6, 0xFF8E8E93);
        // This gray block sits under the small tab above and forms the body of the calendar icon
        // inside the 20-pixel square.
        guiGraphics.fill(guiLeft + PHONE_WIDTH - 31, y + 8, guiLeft + PHONE_WIDTH - 19, y + 18, 0xFF8E8E93);

        // --- SingTok App Card (Principale) ---
        y += 25;
        // The card is 100 tall: a 70-pixel banner on top and a 30-pixel strip below for the icon,
        // name and button.
        int cardHeight = 100;
        
        // Conteneur
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + cardHeight, getAppBackgroundColor());
        // The second fill is a translucent tint over the plain background: white in dark mode,
        // black in light mode, so the card stands apart from the screen behind it.
        guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + cardHeight, isDarkMode ? 0x20FFFFFF : 0x10000000);
        
        // IMAGE (Banner) - Simulée par un dégradé bleu
        guiGraphics.fillGradient(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 70, 0xFF34AADC, 0xFF007AFF);
        
        // Contenu Texte (sur l'image)
        guiGraphics.pose().pushPose();
        // Each banner line has its own push/pop, so each scale starts from 1. Lines at y + 10, y +
        // 25 and y + 45 all stay within the 70-pixel banner.
        guiGraphics.pose().translate(guiLeft + 25, y + 10, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1f);
        guiGraphics.drawString(font, "DIVERTISSEMENT", 0, 0, 0xAAFFFFFF, false);
        guiGraphics.pose().popPose();
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 25, y + 25, 0);
        guiGraphics.pose().scale(1.2f, 1.2f, 1f);
        guiGraphics.drawString(font, "SingTok", 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 25, y + 45, 0);
        guiGraphics.pose().scale(0.9f, 0.9f, 1f);
        guiGraphics.drawString(font, "Vidéos courtes...", 0, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();
        
        // Bas de la carte
        int bottomCardY = y + 70; // Bas de la "bannière"
        
        // Fond du bas
        guiGraphics.fill(guiLeft + 15, bottomCardY, guiLeft + PHONE_WIDTH - 15, y + cardHeight, getAppBackgroundColor()); // Fond standard
        
        // Icone App (Logo SingTok simple)
        guiGraphics.setColor(1f, 1f, 1f, 1f);
        // A 20x20 region is drawn from a 20x20 texture, so the whole image maps one to one at
        // (guiLeft + 20, bottomCardY + 5).
        guiGraphics.blit(ResourceLocation.parse("valnezo:textures/gui/maxos/icon_singtok.png"), 
            guiLeft + 20, bottomCardY + 5, 0, 0, 20, 20, 20, 20);
            
        // Texte du bas
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 45, bottomCardY + 6, 0);
        guiGraphics.pose().scale(0.9f, 0.9f, 1f);
        guiGraphics.drawString(font, "SingTok", 0, 0, getTextColor(), false);
        
        // This translate comes after the 0.9 scale, so 12 units move the subtitle 10.8 pixels
        // down. The next scale compounds to 0.9 × 0.8 = 0.72.
        guiGraphics.pose().translate(0, 12, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1f);
        guiGraphics.drawString(font, "Réseau social", 0, 0, 0xFF8E8E93, false);
        guiGraphics.pose().popPose();
        
        // Bouton OUVRIR
        int btnX = guiLeft + PHONE_WIDTH - 60;
        // The rectangle from btnX to btnX + 40 and from bottomCardY + 8 to bottomCardY + 22 must
        // match the hit test in mouseClicked.
        guiGraphics.fill(btnX, bottomCardY + 8, btnX + 40, bottomCardY + 22, isDarkMode ? 0xFF333333 : 0xFFF2F2F7);
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(btnX + 6, bottomCardY + 11, 0);
        guiGraphics.pose().scale(0.7f, 0.7f, 1f);
        
        // The static flag is read again on every frame, so the label follows it without reopening
        // the screen.
        String btnText = MaxOsHomeScreen.singTokInstalled ? "OUVRIR" : "Bientôt...";
        guiGraphics.drawString(font, btnText, 0, 0, 0xFF007AFF, false);
        guiGraphics.pose().popPose();
        
        // --- Barre Navigation App Store (en bas) ---
        int navY = guiTop + PHONE_HEIGHT - 45;
        // The tab bar takes the last 45 pixels of the phone; the one-pixel fill after it draws the
        // top separator.
        guiGraphics.fill(guiLeft, navY, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, isDarkMode ? 0xFF1C1C1E : 0xFAFAFAFA);
        guiGraphics.fill(guiLeft, navY, guiLeft + PHONE_WIDTH, navY + 1, isDarkMode ? 0xFF333333 : 0xFFE5E5EA);
        
        // Tabs
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, navY + 10, 0);
        // Inside this half scale, each x is divided by 0.5 so the labels land at the intended
        // screen positions: guiLeft + 5 becomes 2 × (guiLeft + 5) in scaled units. The y translate
        // comes before the scale and stays in screen pixels.
        guiGraphics.pose().scale(0.5f, 0.5f, 1f);
        
        // Aujourd'hui (Actif)
        guiGraphics.drawString(font, "Aujourd'hui", (int)((guiLeft + 5)/0.5f), 0, 0xFF007AFF, false);
        
        // Jeux
        guiGraphics.drawString(font, "Jeux", (int)((guiLeft + 50 + 2.5f)/0.5f), 0, 0xFF8E8E93, false);
        // Apps
        guiGraphics.drawString(font, "Apps", (int)((guiLeft + 80 + 10)/0.5f), 0, 0xFF8E8E93, false);
        // Rechercher
        guiGraphics.drawString(font, "Recherche", (int)((guiLeft + 90 + 22.5f + 5)/0.5f), 0, 0xFF8E8E93, false);
        
        guiGraphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks that the base screen consumes are not tested against the card.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        
        if (button == 0) {
            // Rebuilds the layout from renderApp: 15 + 15 + 25 puts the card at guiTop + 55 and
            // its lower strip at guiTop + 125.
            int y = guiTop + 15 + 15 + 25;
            int bottomCardY = y + 70;
            
            // Bouton Install / Ouvrir
            int btnX = guiLeft + PHONE_WIDTH - 60;
            if (mouseX >= btnX && mouseX <= btnX + 40 && mouseY >= bottomCardY + 8 && mouseY <= bottomCardY + 22) {
                // ACTION: Ouvrir SingTok
                if (MaxOsHomeScreen.singTokInstalled) {
                    Minecraft.getInstance().setScreen(new MaxOsSingTokScreen());
                }
                // A click on the button is consumed even when the app is not installed, so nothing
                // else reacts to it.
                return true;
            }
        }
        return false;
    }
}
