/*
 * Draws an animated phone frame and hosts the content of concrete phone screens, which supply it
 * through initMaxOs and renderMaxOs. init centres a 150x300 frame and uses the static
 * lastActivityTime to decide whether to start locked. render draws the frame in layers, from back
 * to front: bezel, wallpaper, subclass content, lock screen, notch, status bar and home bar. The
 * static fields hold phone state shared by every instance, and it outlives a closed screen. A
 * click on the locked screen either unlocks it in place or opens MaxOsPasswordScreen, and
 * wallpapers come from a saved PNG or else from numbered gradients.
 */
package com.valnezo.client.gui.phone.maxos;

import com.mojang.blaze3d.platform.NativeImage;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsPasswordScreen;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

public abstract class MaxOsScreen extends Screen {
    protected static final int PHONE_WIDTH = 150;
    protected static final int PHONE_HEIGHT = 300;
    protected int guiLeft, guiTop;
    /**
     * Shared by the large lock-screen clock and the small status-bar clock.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm");
    
    /**
     * It is set in the constructor rather than in init, so re-initialising the same instance (on
     * resize, or when it is shown again) does not replay the opening animation.
     */
    private long openTime;
    protected boolean isLocked = true;
    /**
     * 0 means no unlock slide has started. A positive value is the millisecond stamp of the
     * unlock, which render and renderStatusBar compare against a 400 ms window.
     */
    private long unlockTime = 0;

    public static String currentPhoneNumber = "";
    public static String currentPhonePassword = "";
    public static boolean currentPhoneAirplane = false;
    /**
     * Values 1 to 7 pick a gradient in drawWallpaper, and any other value, 0 included, gives the
     * default dark gradient.
     */
    public static int currentWallpaper = 0;
    /**
     * Null means no custom image is loaded. It also acts as the cache guard that makes
     * loadSavedWallpaper return early.
     */
    public static ResourceLocation customWallpaperTexture = null;
    /**
     * Static, so it carries over between screen instances. The lock button sets it to 0, which
     * makes the next init measure idle time from clock zero.
     */
    public static long lastActivityTime = 0L;

    protected MaxOsScreen(Component title) {
        super(title);
        this.openTime = Util.getMillis();
    }

    @Override
    protected void init() {
        super.init();
        // Runs on every init but does nothing once a texture is cached.
        loadSavedWallpaper();
        // For example, a 480-wide screen gives guiLeft = (480 - 150) / 2 = 165.
        this.guiLeft = (this.width - PHONE_WIDTH) / 2;
        this.guiTop = (this.height - PHONE_HEIGHT) / 2;
        
        // Example: last activity 30 s ago gives 30000, which is not over 60000, so the phone stays
        // unlocked with unlockTime at 0 and no slide replays. At 61 s it locks again.
        long idleTime = Util.getMillis() - lastActivityTime;
        if (idleTime > 60000) { // 60 secondes
            isLocked = true;
        } else {
            isLocked = false; // Garder déverrouillé si l'écran a été éteint rapidement
            this.unlockTime = 0;
        }
        
        // Called last so that subclasses see the final guiLeft/guiTop and can override the lock
        // decision just made.
        initMaxOs();
    }

    @Override
    public void removed() {
        // Only an unlocked phone stamps its exit time. After the lock button has zeroed
        // lastActivityTime, closing the screen leaves it at 0, so the next open is still locked.
        if (!isLocked) lastActivityTime = Util.getMillis();
        super.removed();
    }

    protected abstract void initMaxOs();
    
    protected boolean isCameraActive() {
        // Subclasses return true to get only the four bezel strips, with the screen area left
        // unpainted.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty so the default menu background is not drawn; render paints its own 25% black
     * overlay instead.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Overlay global
        guiGraphics.fill(0, 0, this.width, this.height, 0x40000000);

        // Animation d'apparition remontée
        float openAnim = Math.min(1.0f, (Util.getMillis() - openTime) / 350f);
        // Ease-out curve over 350 ms: a raw progress of 0.5 becomes 1 - 0.25 = 0.75.
        openAnim = 1.0f - (1.0f - openAnim) * (1.0f - openAnim);

        guiGraphics.pose().pushPose();
        // Translate, scale, translate back, so the scale pivots on the screen centre. At openAnim
        // 0 the phone sits 200 px lower at 85% size.
        guiGraphics.pose().translate(this.width / 2f, this.height / 2f + (1.0f - openAnim) * 200f, 0);
        guiGraphics.pose().scale(0.85f + 0.15f * openAnim, 0.85f + 0.15f * openAnim, 1.0f);
        guiGraphics.pose().translate(-this.width / 2f, -this.height / 2f, 0);

        // Dessin du Boîtier réaliste (Full Bezel)
        int bw = 7; 
        int bezelColor = 0xFF1C1C1E;
        int shadowColor = 0x88000000;
        int highlightColor = 0xFF3A3A3C;

        // Boutons latéraux
        guiGraphics.fill(guiLeft - bw - 2, guiTop + 50, guiLeft - bw, guiTop + 75, 0xFF2A2A2C);
        guiGraphics.fill(guiLeft - bw - 2, guiTop + 85, guiLeft - bw, guiTop + 110, 0xFF2A2A2C);
        guiGraphics.fill(guiLeft + PHONE_WIDTH + bw, guiTop + 65, guiLeft + PHONE_WIDTH + bw + 2, guiTop + 105, 0xFF2A2A2C);

        if (isCameraActive()) {
            // En mode caméra, le téléphone est juste un cadre translucide
            guiGraphics.fill(guiLeft - bw, guiTop - bw, guiLeft + PHONE_WIDTH + bw, guiTop, bezelColor);
            guiGraphics.fill(guiLeft - bw, guiTop + PHONE_HEIGHT, guiLeft + PHONE_WIDTH + bw, guiTop + PHONE_HEIGHT + bw, bezelColor);
            guiGraphics.fill(guiLeft - bw, guiTop, guiLeft, guiTop + PHONE_HEIGHT, bezelColor);
            guiGraphics.fill(guiLeft + PHONE_WIDTH, guiTop, guiLeft + PHONE_WIDTH + bw, guiTop + PHONE_HEIGHT, bezelColor);
        } else {
            guiGraphics.fill(guiLeft - bw, guiTop - bw, guiLeft + PHONE_WIDTH + bw, guiTop + PHONE_HEIGHT + bw, bezelColor);
            // A 1 px lighter rim around the screen edge; the black fill next covers everything
            // inside it.
            guiGraphics.fill(guiLeft - 1, guiTop - 1, guiLeft + PHONE_WIDTH + 1, guiTop + PHONE_HEIGHT + 1, highlightColor);

            guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF000000);

            drawWallpaper(guiGraphics);
            
            // Reflet subtil
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + 75, 0x1AFFFFFF, 0x00FFFFFF);
        }

        // IMPORTANT : Le contenu (Lock ou Os) est rendu AVANT le Notch pour que le Notch soit au-dessus
        if (!isLocked || (unlockTime > 0)) {
            // Content keeps being drawn once an unlock stamp exists, so it is already visible
            // under the lock layer while that layer slides away.
            renderMaxOs(guiGraphics, mouseX, mouseY, partialTick);
        }
        // Example: unlock at t=1000 ms. At t=1200 both layers draw, with the lock layer partly
        // slid up; from t=1400 only the content draws.
        if (isLocked || (unlockTime > 0 && Util.getMillis() - unlockTime < 400)) {
            renderLockScreen(guiGraphics);
        }

        // Notch câble souple (Premier plan absolu)
        int notchWidth = 46;
        int notchHeight = 12;
        // Centred horizontally: (150 - 46) / 2 = 52 px from the frame's left edge.
        int notchX = guiLeft + (PHONE_WIDTH - notchWidth) / 2;
        int notchY = guiTop + 4;
        guiGraphics.fill(notchX, notchY, notchX + notchWidth, notchY + notchHeight, 0xFF000000);

        // Barre de Statut (Rendue APRES le contenu pour être "dans une bulle" plus opaque au dessus)
        renderStatusBar(guiGraphics);
        
        // Indicateur Home
        int homeBarWidth = 50;
        int homeBarHeight = 3;
        int homeBarX = guiLeft + (PHONE_WIDTH - homeBarWidth) / 2;
        // 8 px above the bottom, giving a bar from guiTop+292 to guiTop+295.
        int homeBarY = guiTop + PHONE_HEIGHT - 8;
        guiGraphics.fill(homeBarX, homeBarY, homeBarX + homeBarWidth, homeBarY + homeBarHeight, 0xFFFFFFFF);

        // Popped before super.render, so widgets added by subclasses are drawn without the rise
        // and scale animation.
        guiGraphics.pose().popPose();

        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderLockScreen(GuiGraphics guiGraphics) {
        // Animation de glissement haut (déverrouillage)
        float unlockAnim = 0.0f;
        if (unlockTime > 0) {
            // Ease-in cubic over 400 ms: at half time, 0.5³ = 0.125, so slideY = -40.
            unlockAnim = Math.min(1.0f, (Util.getMillis() - unlockTime) / 400f);
            // Courbe d'accélération (ease-in-cubic)
            unlockAnim = unlockAnim * unlockAnim * unlockAnim;
        }
        // -320 is more than the 300 px screen height, so at the end of the slide the whole layer
        // sits above the frame.
        int slideY = (int)(-320 * unlockAnim); // Dépasse légèrement du haut pour assurer la disparition
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, slideY, 0);

        // Fond d'écran (Boucle identique au menu global)
        drawWallpaper(guiGraphics);
        
        // Overlay semi-transparent
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0x40000000);

        // Heure
        String time = LocalTime.now().format(TIME_FORMATTER);
        guiGraphics.pose().pushPose();
        // The 3x scale applies around this translated origin, so -timeW/2 (in unscaled font units)
        // centres the text.
        guiGraphics.pose().translate(guiLeft + PHONE_WIDTH / 2f, guiTop + 50, 0);
        guiGraphics.pose().scale(3.0f, 3.0f, 1.0f);
        int timeW = font.width(time);
        guiGraphics.drawString(font, time, -timeW / 2, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        // Date
        LocalDate date = LocalDate.now();
        String dayOfWeek = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.FRANCE);
        // Day names from Locale.FRANCE are lowercase, so only the first letter is raised: "lundi"
        // becomes "Lundi", giving for example "Lundi 5".
        dayOfWeek = dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1);
        String dateStr = dayOfWeek + " " + date.getDayOfMonth();
        int dateW = font.width(dateStr);
        guiGraphics.drawString(font, dateStr, guiLeft + (PHONE_WIDTH - dateW) / 2, guiTop + 35, 0xFFFFFFFF, false);

        // Cadenas (dessiné manuellement)
        int lockX = guiLeft + PHONE_WIDTH / 2 - 4;
        int lockY = guiTop + 18;
        
        // The open shackle is drawn whenever an unlock stamp is set.
        if (unlockTime > 0) {
            // Tige ouverte
            guiGraphics.fill(lockX + 1, lockY - 3, lockX + 3, lockY, 0xFFFFFFFF);
            // Corps du cadenas
            guiGraphics.fill(lockX, lockY, lockX + 8, lockY + 6, 0xFFFFFFFF);
        } else {
            // État verrouillé classique
            // Vide intérieur de la tige
            guiGraphics.fill(lockX + 2, lockY - 3, lockX + 6, lockY, 0x00000000);
            // Contour/Anneau de la tige
            guiGraphics.fill(lockX + 1, lockY - 4, lockX + 7, lockY, 0xFFFFFFFF);
            // A white 6x4 block with its inside refilled in the bezel colour, leaving a 1 px white
            // ring above the body.
            guiGraphics.fill(lockX + 2, lockY - 3, lockX + 6, lockY, 0xFF1C1C1E);

            // Corps du cadenas
            guiGraphics.fill(lockX, lockY, lockX + 8, lockY + 6, 0xFFFFFFFF);
        }

        // Indication de swipe/clic
        String swipeText = "Cliquer pour déverrouiller";
        int swipeW = font.width(swipeText);
        // Oscillation subtile de l'opacité pour attirer l'attention
        int alpha = (int)(127 + 128 * Math.sin(Util.getMillis() / 300.0));
        // Alpha goes into the top byte over white RGB.
        int textColor = (alpha << 24) | 0xFFFFFF;
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + PHONE_WIDTH / 2f, guiTop + PHONE_HEIGHT - 30, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1.0f);
        guiGraphics.drawString(font, swipeText, -swipeW / 2, 0, textColor, false);
        guiGraphics.pose().popPose();

        // Ends the slide translation that wraps the whole lock layer.
        guiGraphics.pose().popPose();
    }

    protected abstract void renderMaxOs(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    public static void loadSavedWallpaper() {
        // setCustomWallpaper nulls this field to force a reload.
        if (customWallpaperTexture != null) return;
        try {
            File conf = new File(Minecraft.getInstance().gameDirectory, "singephone_wallpaper.txt");
            if (conf.exists()) {
                // The config holds only a file name. trim drops surrounding whitespace such as a
                // trailing newline, and the bytes are decoded with the platform default charset.
                String filename = new String(Files.readAllBytes(conf.toPath())).trim();
                // The image is always looked up inside the valnezo_photos folder of the game
                // directory.
                File imgFile = new File(new File(Minecraft.getInstance().gameDirectory, "valnezo_photos"), filename);
                if (imgFile.exists()) {
                    try (FileInputStream fis = new FileInputStream(imgFile)) {
                    NativeImage img = NativeImage.read(fis);
                    DynamicTexture dynamicTexture = new DynamicTexture(img);
                    // The location returned by the texture manager becomes the cached wallpaper.
                    // Any exception in this method leaves the field null, so drawWallpaper falls
                    // back to a gradient.
                    customWallpaperTexture = Minecraft.getInstance().getTextureManager().register("wallpaper_" + filename.replace(".png", ""), dynamicTexture);
                    }
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Stores only file.getName(), so the image must also be in valnezo_photos to load.
     */
    public static void setCustomWallpaper(File file) {
        try {
            File conf = new File(Minecraft.getInstance().gameDirectory, "singephone_wallpaper.txt");
            Files.write(conf.toPath(), file.getName().getBytes());
            // The old texture is released and the field nulled first; otherwise loadSavedWallpaper
            // would return early with the old image.
            if (customWallpaperTexture != null) Minecraft.getInstance().getTextureManager().release(customWallpaperTexture);
            customWallpaperTexture = null;
            loadSavedWallpaper();
        } catch (Exception e) { }
    }

    protected void drawWallpaper(GuiGraphics guiGraphics) {
        if (customWallpaperTexture != null) {
            // Resets the shader colour to opaque white so an earlier tint does not colour the
            // image.
            guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // Texture size is given as 150x300 with UV 0,0, so the whole texture maps onto the
            // frame whatever the image's own pixel size.
            guiGraphics.blit(customWallpaperTexture, guiLeft, guiTop, 0.0F, 0.0F, PHONE_WIDTH, PHONE_HEIGHT, PHONE_WIDTH, PHONE_HEIGHT);
            return;
        }
        if (currentWallpaper == 1) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFFFF2D55, 0xFFFF9500);
        } else if (currentWallpaper == 2) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF32ADE6, 0xFF007AFF);
        } else if (currentWallpaper == 3) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF34C759, 0xFF00C7BE);
        } else if (currentWallpaper == 4) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFFAF52DE, 0xFF5856D6);
        } else if (currentWallpaper == 5) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF8E8E93, 0xFF000000);
        } else if (currentWallpaper == 6) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFFFFCC00, 0xFFFF3B30);
        } else if (currentWallpaper == 7) {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFFFF9500, 0xFFAF52DE);
        } else {
            guiGraphics.fillGradient(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF0F2027, 0xFF203A43);
        }
    }

    /**
     * Subclasses override this; renderStatusBar derives its translucent and inverse colours from
     * it.
     */
    protected int getStatusBarColor() { return 0xFFFFFFFF; }

    // Méthode utilitaire pour dessiner un rectangle avec des coins arrondis simulés par des pixels
    protected void fillRoundedRect(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        // Rectangle principal
        guiGraphics.fill(x + 2, y, x + width - 2, y + height, color);
        // Two overlapping rectangles form a cross that leaves each 2x2 corner empty. The four
        // single pixels below then fill only the inner diagonal pixel of each corner, for example
        // (x+1, y+1) at the top left.
        guiGraphics.fill(x, y + 2, x + width, y + height - 2, color);
        
        // Coins arrondis
        guiGraphics.fill(x + 1, y + 1, x + 2, y + 2, color);               // Haut Gauche
        guiGraphics.fill(x + width - 2, y + 1, x + width - 1, y + 2, color); // Haut Droit
        guiGraphics.fill(x + 1, y + height - 2, x + 2, y + height - 1, color); // Bas Gauche
        guiGraphics.fill(x + width - 2, y + height - 2, x + width - 1, y + height - 1, color); // Bas Droit
    }

    private void renderStatusBar(GuiGraphics guiGraphics) {
        int color = getStatusBarColor();
        // Keeps the RGB and forces alpha to 0x88: white becomes 0x88FFFFFF, used for the tallest
        // signal bar.
        int semiColor = (color & 0x00FFFFFF) | 0x88000000; // 50% opacité
        // Only exact opaque white gives black; every other colour, black included, gives white.
        int invColor = (color == 0xFFFFFFFF) ? 0xFF000000 : 0xFFFFFFFF; // Noir si blanc, Blanc sinon

        // Heure (Overlay propre au lieu d'un bandeau opaque à chaque écran)
        if (!isLocked && (unlockTime == 0 || Util.getMillis() - unlockTime > 400)) {
            // Drawn only when unlocked and past the 400 ms slide, because the lock layer shows its
            // own large clock until then.
            String time = LocalTime.now().format(TIME_FORMATTER);
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(guiLeft + 12, guiTop + 6, 0);
            guiGraphics.pose().scale(0.8f, 0.8f, 1.0f);
            guiGraphics.drawString(this.font, time, 0, 0, color, false);
            guiGraphics.pose().popPose();
        }

        // Barre de signal (Fixe à droite de l'écran)
        int rightMargin = guiLeft + PHONE_WIDTH - 10;
        // Four bars that grow taller from right to left. The leftmost, tallest one uses semiColor.
        guiGraphics.fill(rightMargin - 2, guiTop + 11, rightMargin, guiTop + 13, color);
        guiGraphics.fill(rightMargin - 5, guiTop + 9, rightMargin - 3, guiTop + 13, color);
        guiGraphics.fill(rightMargin - 8, guiTop + 7, rightMargin - 6, guiTop + 13, color);
        guiGraphics.fill(rightMargin - 11, guiTop + 5, rightMargin - 9, guiTop + 13, semiColor);
        
        // Batterie (Adaptée à la couleur de fond)
        int batX = rightMargin - 28;
        int batY = guiTop + 6;
        guiGraphics.fill(batX, batY, batX + 12, batY + 6, color);
        // The battery is a 12x6 outline with its inside filled in the inverse colour, then an 8 px
        // level bar drawn over it, plus a 1 px terminal on the right.
        guiGraphics.fill(batX + 1, batY + 1, batX + 11, batY + 5, invColor);
        guiGraphics.fill(batX + 1, batY + 1, batX + 9, batY + 5, color);
        guiGraphics.fill(batX + 12, batY + 2, batX + 13, batY + 4, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any click counts as activity and refreshes the 60 s window that init checks.
        lastActivityTime = Util.getMillis();
        // Bouton latéral droit (Verrouillage) - Prioritaire même s'il dépasse légèrement
        if (button == 0 && !isLocked) {
            int bw = 6;
            // Tested in plain screen coordinates, ignoring the render-time pose: x from
            // guiLeft+156 to +158, y from guiTop+65 to +105.
            if (mouseX >= guiLeft + PHONE_WIDTH + bw && mouseX <= guiLeft + PHONE_WIDTH + bw + 2 &&
                mouseY >= guiTop + 65 && mouseY <= guiTop + 105) {
                this.isLocked = true;
                // Clearing the stamp stops render from drawing content. Zeroing lastActivityTime
                // makes the next init lock, and removed leaves it at 0 because the phone is now
                // locked.
                this.unlockTime = 0;
                lastActivityTime = 0;
                playClickSound();
                return true;
            }
        }

        // Déverrouillage si l'écran est verrouillé (Vérifier mot de passe)
        if (this.isLocked && button == 0) {
            // With a password set, this screen is handed to MaxOsPasswordScreen and stays locked
            // here. With no password, it unlocks in place and starts the slide.
            if (currentPhonePassword != null && !currentPhonePassword.isEmpty()) {
                playClickSound(); // Jouer le son du clic seulement si on doit ouvrir le Dialog
                Minecraft.getInstance().setScreen(new MaxOsPasswordScreen(this));
            } else {
                playClickSound(); // Jouer le son si on déverrouille directement
                this.isLocked = false;
                this.unlockTime = Util.getMillis();
            }
            // Every left click on the locked phone is consumed, so widgets under the lock layer
            // never receive it.
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Public entry matching the no-password path, and it also refreshes the activity stamp.
     */
    public void unlock() {
        this.isLocked = false;
        this.unlockTime = Util.getMillis();
        lastActivityTime = Util.getMillis();
    }

    public void playClickSound() {
        // Sound plays only when a player exists, at volume 0.3 and pitch 1.5.
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.playSound(
                SoundEvents.UI_BUTTON_CLICK.value(), 0.3f, 1.5f);
        }
    }
}
