/*
 * Draws a dock-style taskbar centred at the bottom of the screen, with a start button, one slot
 * per app, tray labels and a clock, then overlays the start menu and a short notification toast.
 * The start-menu flag, its toggle timestamp and the toast text and timestamp are static and shared
 * between drawing and click handling. Both animations are driven by wall-clock time, so they only
 * advance while renderTaskbar is called each frame. mouseClicked recomputes the same dock and menu
 * geometry as the drawing code so hit areas line up with what is drawn, and openApp either swaps
 * the client screen or sends a file request to the server.
 */
package com.valnezo.client.gui;

import com.valnezo.network.RequestPcFilesPacket;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

public class TaskbarRenderer {
    
    // Notifications
    private static String notifTitle = "";
    private static String notifMessage = "";
    /**
     * Starting at 0 puts the toast far past its 4000 ms window, so nothing shows until
     * showNotification is called.
     */
    private static long notifTime = 0;
    public static boolean isStartMenuOpen = false;
    /**
     * Set on every toggle; renderStartMenu measures the 200 ms grow or shrink animation from this
     * moment in both directions.
     */
    private static long startMenuAnimTime = 0;
    
    /**
     * Height in pixels of the dock; the start menu and toast are also placed relative to it.
     */
    public static final int HEIGHT = 32;
    /**
     * Drawn right to left starting from the clock, so the last entry sits nearest the clock.
     */
    private static final List<String> TRAY_LABELS = List.of("LAN", "🔊");
    
    // Resources icones
    public static final ResourceLocation ICON_SHOP = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/marketplace_icon.png");
    public static final ResourceLocation ICON_TWEET = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/messenger_icon.png");
    public static final ResourceLocation ICON_FILES = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/files_icon.png");
    public static final ResourceLocation ICON_MAIL = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/mail_icon.png");
    public static final ResourceLocation ICON_SETTINGS = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/icons/settings_icon.png");

    // Liste des apps dans la barre des tâches
    private static final ResourceLocation[] APP_ICONS = {ICON_SHOP, ICON_TWEET, ICON_FILES, ICON_MAIL, ICON_SETTINGS}; 
    /**
     * Parallel to APP_ICONS: index i pairs an icon with a name, so both arrays must keep the same
     * length and order. These exact strings are what openApp and mouseClicked compare against; any
     * other name ends in the "not available" message.
     */
    private static final String[] APP_NAMES = {"ShoptonSinge", "SingeTweet", "Fichiers", "SingeMail", "Réglages"};
    /**
     * Width of each app slot in the dock; the layout and hit tests all step by this amount.
     */
    private static final int ICON_SPACE = 36;

    /**
     * activeAppName must be non-null because it is compared with equals; the slot whose name
     * matches gets the blue indicator.
     */
    public static void renderTaskbar(GuiGraphics guiGraphics, int screenWidth, int screenHeight, int mouseX, int mouseY, String activeAppName) {
        // --- DOCK GLASSMORPHISM ---
        int tbY = screenHeight - HEIGHT - 4; // Marge du bas
        int totalAppsWidth = APP_ICONS.length * ICON_SPACE;
        // With 5 apps: 40 + 180 + 120 + 20 = 360 px; on an 854 px wide screen dockX = (854 - 360)
        // / 2 = 247. renderStartMenu and mouseClicked repeat this formula, so all three must
        // change together.
        int dockWidth = 40 + totalAppsWidth + 120 + 20; // Start + Apps + Clock + Padding
        int dockX = (screenWidth - dockWidth) / 2;
        
        // Fond Dock (Translucide)
        guiGraphics.fill(dockX, tbY, dockX + dockWidth, tbY + HEIGHT, 0xEE1E293B); // Dark transparent
        
        // Bordure Lumineuse
        int border = 0x44FFFFFF;
        // The four one-pixel borders sit just outside the filled rectangle on each side.
        guiGraphics.fill(dockX, tbY - 1, dockX + dockWidth, tbY, border); // Top
        guiGraphics.fill(dockX - 1, tbY, dockX, tbY + HEIGHT, border); // Left
        guiGraphics.fill(dockX + dockWidth, tbY, dockX + dockWidth + 1, tbY + HEIGHT, border); // Right
        guiGraphics.fill(dockX, tbY + HEIGHT, dockX + dockWidth, tbY + HEIGHT + 1, border); // Bottom

        // --- START BUTTON (Côté gauche) ---
        boolean startHover = mouseX >= dockX && mouseX <= dockX + 40 && mouseY >= tbY && mouseY <= tbY + HEIGHT;
        // Hovering anywhere in the 40 px start slot highlights it, but the highlight is inset 4 px
        // on every side.
        guiGraphics.fill(dockX + 4, tbY + 4, dockX + 40 - 4, tbY + HEIGHT - 4, startHover ? 0x22FFFFFF : 0x00000000);
        // Logo
        ResourceLocation logo = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/item/serveur/serveur_logo.png");
        // Passing 20x20 as both the drawn and texture size draws the whole texture at 20x20.
        guiGraphics.blit(logo, dockX + 10, tbY + 6, 0, 0, 20, 20, 20, 20);

        // --- APPS (Centre) ---
        int startX = dockX + 50;
        // The first slot starts 50 px into the dock, which leaves a 10 px gap after the start
        // button.
        for (int i=0; i<APP_ICONS.length; i++) {
            boolean isHovered = mouseX >= startX && mouseX <= startX + ICON_SPACE && mouseY >= tbY && mouseY <= tbY + HEIGHT;
            
            // Effet Hover (fond lumineux)
            if (isHovered) {
                guiGraphics.fill(startX + 2, tbY + 4, startX + ICON_SPACE - 2, tbY + HEIGHT - 4, 0x1AFFFFFF);
            }
            
            // Icône (Centrée)
            guiGraphics.blit(APP_ICONS[i], startX + 8, tbY + 6, 0, 0, 20, 20, 20, 20);
            
            // Indicateur d'ouverture (Point bleu en bas)
            if (activeAppName.equals(APP_NAMES[i])) {
                // The open app gets a 12 px wide blue bar; every other slot gets a 4 px grey dot,
                // both centred under the 36 px slot.
                guiGraphics.fill(startX + 12, tbY + HEIGHT - 4, startX + 24, tbY + HEIGHT - 2, 0xFF60A5FA); // Bleu
            } else {
                 guiGraphics.fill(startX + 16, tbY + HEIGHT - 4, startX + 20, tbY + HEIGHT - 2, 0xFF94A3B8); // Point gris subtil
            }
            
            startX += ICON_SPACE;
        }
        
        // --- TRAY & CLOCK (Droite) ---
        int rightX = dockX + dockWidth - 10;
        
        // Horloge
        String timeStr = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        String dateStr = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        
        // Shifting left by the wider of the two strings gives both lines the same left edge,
        // keeping the wider one right-aligned 10 px from the dock edge.
        rightX -= Math.max(Minecraft.getInstance().font.width(timeStr), Minecraft.getInstance().font.width(dateStr));
        
        guiGraphics.drawString(Minecraft.getInstance().font, timeStr, rightX, tbY + 6, 0xFFFFFF);
        guiGraphics.drawString(Minecraft.getInstance().font, dateStr, rightX, tbY + 16, 0xAAAAAA);
        
        // Gap between the clock block and the rightmost tray label.
        rightX -= 15; // Marge
        
        // System Tray (LAN, Volume)
        for(int i = TRAY_LABELS.size()-1; i >= 0; i--) { 
             String lbl = TRAY_LABELS.get(i);
             int lw = Minecraft.getInstance().font.width(lbl);
             // Each label takes its text width plus 12 px; its highlight is only lw + 8 wide, so 4
             // px stay empty between neighbouring labels.
             rightX -= (lw + 12);
             
             // Hover effect pour tray
             boolean trayHover = mouseX >= rightX && mouseX <= rightX + lw + 8 && mouseY >= tbY + 4 && mouseY <= tbY + HEIGHT - 4;
             guiGraphics.fill(rightX, tbY + 4, rightX + lw + 8, tbY + HEIGHT - 4, trayHover ? 0x22FFFFFF : 0x00000000);
             
             guiGraphics.drawString(Minecraft.getInstance().font, lbl, rightX + 4, tbY + 12, 0xFFFFFF);
        }
        
        // The menu and toast are drawn after the dock so they appear on top of it; the 0 passed as
        // partialTick is not read by renderNotifications.
        renderStartMenu(guiGraphics, screenWidth, screenHeight, mouseX, mouseY);
        renderNotifications(guiGraphics, screenWidth, screenHeight, 0); // DeltaTime pas géré ici
    }

    /**
     * Replaces any toast still showing and restarts its 4 s timer. The try block lets sound
     * failures pass without stopping the notification.
     */
    public static void showNotification(String title, String message) {
        notifTitle = title;
        notifMessage = message;
        notifTime = System.currentTimeMillis();
        try { Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_IN, 1.0F)); } catch(Exception e){}
    }
    
    /**
     * The toast is visible for 4000 ms after notifTime. Progress climbs from 0 to 1 over the first
     * 300 ms and drops back over the last 300 ms. Example: at 3850 ms elapsed, fadeOut = 150 / 300
     * = 0.5, so progress is 0.5 and the toast sits halfway between off-screen and its resting
     * position.
     */
    public static void renderNotifications(GuiGraphics guiGraphics, int screenWidth, int screenHeight, float partialTick) {
        // Toaster Style macOS (Droite)
        if (System.currentTimeMillis() - notifTime < 4000) {
            float progress = (System.currentTimeMillis() - notifTime) / 300.0f; // Slide in speed
            float fadeOut = (4000 - (System.currentTimeMillis() - notifTime)) / 300.0f;
            progress = Math.min(1.0f, Math.max(0.0f, progress));
            progress = Math.min(progress, Math.max(0.0f, fadeOut));
            
            int notifW = 160;
            int notifH = 50;
            int endX = screenWidth - 20 - notifW;
            int startX = screenWidth + 10;
            // At progress 0 the toast is at screenWidth + 10, fully off-screen; at 1 it rests 20
            // px from the right edge.
            int currentX = startX - (int)((startX - endX) * progress); // Animation de slide
            // Places the toast's bottom 10 px above the dock's top edge.
            int currentY = screenHeight - HEIGHT - 4 - notifH - 10; // Au dessus du dock
            
            // Vibrancy Background
            guiGraphics.fill(currentX, currentY, currentX + notifW, currentY + notifH, 0xDD1E293B);
            guiGraphics.fill(currentX, currentY, currentX + 2, currentY + notifH, 0xFF3B82F6); // Accent Bar
            
            guiGraphics.drawString(Minecraft.getInstance().font, notifTitle, currentX + 10, currentY + 10, 0xFFFFFF);
            guiGraphics.drawString(Minecraft.getInstance().font, notifMessage, currentX + 10, currentY + 25, 0xAAAAAA);
        }
    }
    
    private static void renderStartMenu(GuiGraphics guiGraphics, int screenWidth, int screenHeight, int mouseX, int mouseY) {
        // Returns early only when the menu is closed and its 200 ms closing animation is over, so
        // a just-closed menu keeps drawing while it shrinks. The initial timestamp of 0 keeps it
        // hidden at startup.
        if (!isStartMenuOpen && System.currentTimeMillis() - startMenuAnimTime > 200) return; 
        
        // Position: Alignée avec le Dock (Gauche)
        int totalAppsWidth = APP_ICONS.length * ICON_SPACE;
        int dockWidth = 40 + totalAppsWidth + 120 + 20;
        int dockX = (screenWidth - dockWidth) / 2;
        
        int tbY = screenHeight - HEIGHT - 4;
        
        int menuW = 240;
        int menuH = 340;
        int menuX = dockX + 4; // Gauche du dock + padding
        // The menu's bottom edge sits 10 px above the dock.
        int menuY = tbY - menuH - 10;
        
        // Animation
        float progress = Math.min(1.0f, (System.currentTimeMillis() - startMenuAnimTime) / 200.0f);
        // When closing, progress runs from 1 down to 0 so the same easing plays in reverse.
        if (!isStartMenuOpen) progress = 1.0f - progress; // Reverse fade out
        
        // Ease-out cubic: progress 0.5 gives 1 - 0.5^3 = 0.875.
        float scale = (float)(1.0 - Math.pow(1.0 - progress, 3)); // Ease out cubic
        
        guiGraphics.pose().pushPose();
        // Scale vers le bas gauche
        guiGraphics.pose().translate(menuX, menuY + menuH, 0);
        guiGraphics.pose().scale(scale, scale, 1f);
        // Translating to the bottom-left corner, scaling, then translating back scales around that
        // corner, so the menu grows upward and to the right from near the start button.
        guiGraphics.pose().translate(-menuX, -(menuY + menuH), 0);
        
        // Glass Panel (Solid Dark for Minecraft visibility)
        guiGraphics.fill(menuX, menuY, menuX + menuW, menuY + menuH, 0xFE1E293B); 
        guiGraphics.renderOutline(menuX, menuY, menuW, menuH, 0x55FFFFFF);
        
        // User Profile Section
        Minecraft mc = Minecraft.getInstance();
        // The name, subtitle and separator are only drawn while a player exists.
        if (mc.player != null) {
             guiGraphics.drawString(mc.font, "§l" + mc.player.getScoreboardName(), menuX + 20, menuY + 20, 0xFFFFFF);
             guiGraphics.drawString(mc.font, "Utilisateur Local", menuX + 20, menuY + 35, 0x888888);
             
             // Separator
             guiGraphics.fill(menuX + 15, menuY + 50, menuX + menuW - 15, menuY + 51, 0x33FFFFFF);
        }
        
        // Liste
        int listY = menuY + 60;
        for (int i=0; i<APP_ICONS.length; i++) {
             // Rows are 36 px tall with a 4 px gap (listY += 40). Hover uses full-size coordinates
             // and ignores the current animation scale.
             boolean hover = mouseX >= menuX + 10 && mouseX <= menuX + menuW - 10 && mouseY >= listY && mouseY <= listY + 36;
             
             if (hover) {
                 guiGraphics.fill(menuX + 10, listY, menuX + menuW - 10, listY + 36, 0x22FFFFFF);
             }
             
             // Icône
             guiGraphics.blit(APP_ICONS[i], menuX + 20, listY + 8, 0, 0, 20, 20, 20, 20);
             // Titre
             guiGraphics.drawString(mc.font, APP_NAMES[i], menuX + 50, listY + 14, 0xFFFFFF);
             
             // Five rows end at menuY + 256, above the footer that starts at menuY + 290.
             listY += 40; // Rangée plus haute
        }
        
        // Footer (Power)
        guiGraphics.fill(menuX, menuY + menuH - 50, menuX + menuW, menuY + menuH, 0x44000000);
        
        // Bouton Power
        boolean hoverPower = mouseX >= menuX + menuW - 40 && mouseX <= menuX + menuW - 10 && mouseY >= menuY + menuH - 40 && mouseY <= menuY + menuH - 10;
        guiGraphics.fill(menuX + menuW - 40, menuY + menuH - 40, menuX + menuW - 10, menuY + menuH - 10, hoverPower ? 0xFFEF4444 : 0xAAEF4444);
        guiGraphics.drawString(mc.font, "Off", menuX + menuW - 32, menuY + menuH - 28, 0xFFFFFF);
        
        // Restores the transform so the scale does not carry into later drawing.
        guiGraphics.pose().popPose();
    }

    /**
     * Gère le clic sur la barre des tâches.
     */
    public static boolean mouseClicked(double mouseX, double mouseY, int screenWidth, int screenHeight, int button) {
        if (button != 0) return false; // Only Left Click
        
        // Calculs de coordonnées Dock
        int tbY = screenHeight - HEIGHT - 4;
        int totalAppsWidth = APP_ICONS.length * ICON_SPACE;
        int dockWidth = 40 + totalAppsWidth + 120 + 20;
        int dockX = (screenWidth - dockWidth) / 2;
        
        // Clic sur le bouton Start
        if (mouseX >= dockX && mouseX <= dockX + 40 && mouseY >= tbY && mouseY <= tbY + HEIGHT) {
            isStartMenuOpen = !isStartMenuOpen;
            startMenuAnimTime = System.currentTimeMillis();
            // The click still toggles the menu if the sound fails.
            try { Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)); } catch (Exception e) {}
            return true;
        }
        
        // Clic sur le menu Start (si ouvert)
        if (isStartMenuOpen) {
            // Must match the menu size and position used in renderStartMenu.
            int menuW = 240; int menuH = 340;
            int menuX = dockX + 4;
            int menuY = tbY - menuH - 10;
            
            // Dans le menu ?
            if (mouseX >= menuX && mouseX <= menuX + menuW && mouseY >= menuY && mouseY <= menuY + menuH) {
                int listY = menuY + 60;
                for (int i=0; i<APP_ICONS.length; i++) {
                    // Only Y is tested because the enclosing test already limits X to the menu, so
                    // a row responds across the full menu width, wider than its 10 px inset
                    // highlight.
                    if (mouseY >= listY && mouseY <= listY + 36) {
                        // The timestamp is not updated here, so renderStartMenu returns early
                        // right away and the menu disappears without the closing animation.
                        isStartMenuOpen = false;
                        openApp(APP_NAMES[i]);
                        return true;
                    }
                    listY += 40;
                }
                // Bouton Power
                if (mouseX >= menuX + menuW - 40 && mouseX <= menuX + menuW - 10 && mouseY >= menuY + menuH - 40 && mouseY <= menuY + menuH - 10) {
                     // Setting a null screen closes the current screen entirely.
                     Minecraft.getInstance().setScreen(null);
                     return true;
                }
                // Clicks on empty parts of the menu are used up so they do not reach the dock.
                return true;
            } else {
                // Clic dehors = Fermer
                isStartMenuOpen = false;
                // Closes with the animation; the click is used up, so clicking a dock icon while
                // the menu is open only closes the menu.
                startMenuAnimTime = System.currentTimeMillis();
                return true;
            }
        }

        // Clic sur le DOCK (Pas start)
        if (mouseY < tbY || mouseY > tbY + HEIGHT) return false;
        if (mouseX < dockX || mouseX > dockX + dockWidth) return false;

        int startX = dockX + 50;
        for (int i = 0; i < APP_ICONS.length; i++) {
            if (mouseX >= startX && mouseX <= startX + ICON_SPACE) {
                // Toggle Logic: If already open, go Home. Else Open.
                Minecraft mc = Minecraft.getInstance();
                String targetApp = APP_NAMES[i];
                
                // Détection de l'app déjà ouverte
                boolean isAlreadyOpen = false;
                // Each check pairs a name with the screen type it opens, so a second click on the
                // running app can be detected; "Fichiers" is matched against FilesScreen.
                if (targetApp.equals("ShoptonSinge") && mc.screen instanceof ShoptonSingeScreen) isAlreadyOpen = true;
                if (targetApp.equals("SingeTweet") && mc.screen instanceof SingeTweetScreen) isAlreadyOpen = true;
                if (targetApp.equals("Fichiers") && mc.screen instanceof FilesScreen) isAlreadyOpen = true;
                if (targetApp.equals("Réglages") && mc.screen instanceof SingeReglagesScreen) isAlreadyOpen = true;
                if (targetApp.equals("SingeMail") && mc.screen instanceof SingeMailScreen) isAlreadyOpen = true;
                
                if (isAlreadyOpen) {
                    // Clicking the icon of the app already shown goes back to the PcScreen home
                    // instead of reopening the app.
                    mc.setScreen(new PcScreen());
                    try { mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)); } catch (Exception e) {}
                } else {
                    openApp(targetApp);
                }
                return true; 
            }
            startX += ICON_SPACE;
        }
        
        // Clicks inside the dock but outside the app slots, such as on the clock or tray, are
        // still reported as used.
        return true;
    }

    
    /**
     * Plays the click sound, then opens the screen for the given name. Only SingeTweet and
     * ShoptonSinge also show a toast. "Fichiers" sets no screen here and only sends
     * RequestPcFilesPacket to the server.
     */
    public static void openApp(String appName) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing happens without a player, including the sound and the file request.
        if (mc == null || mc.player == null) return;
        
        // Son
        try { mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)); } catch (Exception e) {}

        if (appName.equals("SingeTweet")) {
            mc.setScreen(new SingeTweetScreen()); 
            showNotification("SingeTweet", "Connecté au réseau X.");
        } else if (appName.equals("ShoptonSinge")) {
            mc.setScreen(new ShoptonSingeScreen());
            showNotification("ShoptonSinge", "Marché synchronisé.");
        } else if (appName.equals("SingeMail")) {
            mc.setScreen(new SingeMailScreen());
        } else if (appName.equals("Réglages")) {
            mc.setScreen(new SingeReglagesScreen());
        } else if (appName.equals("Fichiers")) {
            // Les fichiers sont demandés au serveur
             PacketDistributor.sendToServer(new RequestPcFilesPacket());
        } else {
            // Any name not listed above only gets this chat message.
            mc.player.sendSystemMessage(Component.literal("L'application '" + appName + "' n'est pas encore disponible."));
        }
    }
}
