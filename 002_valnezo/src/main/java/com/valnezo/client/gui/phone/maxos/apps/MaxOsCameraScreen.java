/*
 * Implements a camera app that shows the live world through a transparent phone screen and saves
 * cropped screenshots. The constructor forces first-person view and initApp records the FOV;
 * removed restores both. Dragging turns the player and scrolling changes the FOV as zoom. A click
 * either toggles a front-facing third-person selfie view or flags a capture. renderApp takes a
 * flagged capture on the render thread, writes a PNG of the phone area to valnezo_photos in the
 * background, refreshes the gallery list, and draws the shutter, the selfie button and a 200 ms
 * flash.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class MaxOsCameraScreen extends MaxOsAppScreen {

    /**
     * The camera view from before the app changed it; removed restores it.
     */
    private CameraType originalCameraType;
    private Integer originalFov = null; // Utiliser Integer null pour savoir si on l'a sauvegardé
    private boolean isSelfie = false;
    /**
     * Millisecond timestamp of the last shot; 0 means no flash is playing.
     */
    private long flashTime = 0;
    /**
     * Set by mouseClicked and consumed by the next renderApp, which reads the frame buffer.
     */
    private boolean pendingCapture = false;

    public boolean isSelfie() {
        return isSelfie;
    }

    public MaxOsCameraScreen() {
        super(Component.literal("Appareil Photo"));
        // On capture la caméra avant de la changer
        originalCameraType = Minecraft.getInstance().options.getCameraType();
        // Force la première personne pour l'appareil photo
        Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
    }

    @Override
    protected void initApp() {
        // Sauvegarder le FOV seulement s'il est null (premier lancement de la session)
        if (originalFov == null) {
            // If initApp runs again, the null check keeps the first value, so a zoomed FOV never
            // replaces the one removed restores.
            originalFov = Minecraft.getInstance().options.fov().get();
        }
    }

    @Override
    protected int getAppBackgroundColor() {
        return 0x00000000; // Transparent pour voir le monde
    }
    
    @Override
    protected boolean isCameraActive() {
        return true; // On reçoit le drag pour tourner la caméra
    }

    @Override
    public void removed() {
        super.removed();
        // Restaurer les réglages d'origine quand on quitte l'app
        Minecraft.getInstance().options.setCameraType(originalCameraType);
        if (originalFov != null) {
            Minecraft.getInstance().options.fov().set(originalFov);
        }
    }
    
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (Minecraft.getInstance().player != null) {
            // Drag deltas are doubled before turning the player; with no player, the event goes to
            // the base screen.
            Minecraft.getInstance().player.turn(dragX * 2.0, dragY * 2.0);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Gestion du Zoom (FOV)
        int currentFov = Minecraft.getInstance().options.fov().get();
        // Each scroll unit changes the FOV by 5, and scrolling up narrows it: 70 with scrollY 1
        // gives 65. The int cast truncates, so scrollY 0.5 changes the FOV by 2. The result is
        // then clamped to 30..110.
        int newFov = currentFov - (int) (scrollY * 5);
        // Limites raisonnables : 30 (zoom max) à 110 (grand angle)
        newFov = Math.max(30, Math.min(110, newFov));
        Minecraft.getInstance().options.fov().set(newFov);
        // The scroll is always consumed, even when the clamp leaves the FOV unchanged.
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
         if (super.mouseClicked(mouseX, mouseY, button)) return true;
         
         if (button == 0) {
             // Bouton Déclencheur (Centre en bas)
             int captureX = guiLeft + 75; // iphoneW/2
             int captureY = guiTop + PHONE_HEIGHT - 40;
             
             // A 50-pixel square hit box around the shutter center, slightly larger than the drawn
             // circle of radius 22.
             if (mouseX >= captureX - 25 && mouseX <= captureX + 25 && mouseY >= captureY - 25 && mouseY <= captureY + 25) {
                 // Only flags the shot; renderApp takes it.
                 pendingCapture = true;
                 return true;
             }
             
             // Bouton Selfie (Droite en bas)
             int flipX = guiLeft + PHONE_WIDTH - 30; // iphoneW - margin
             int flipY = guiTop + PHONE_HEIGHT - 40;
             
             if (mouseX >= flipX - 15 && mouseX <= flipX + 15 && mouseY >= flipY - 15 && mouseY <= flipY + 15) {
                 isSelfie = !isSelfie;
                 // THIRD_PERSON_FRONT places the camera in front of the player, facing them.
                 Minecraft.getInstance().options.setCameraType(isSelfie ? CameraType.THIRD_PERSON_FRONT : CameraType.FIRST_PERSON);
                 return true;
             }
         }
         return false;
    }
    
    private void takePicture() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Son de déclic
            mc.player.level().playSound(mc.player, mc.player.blockPosition(), SoundEvents.UI_TOAST_IN, SoundSource.MASTER, 1.0f, 1.5f);
        }
        
        // Starts the flash fade that renderApp draws.
        flashTime = Util.getMillis();
        
        // Create directory if it doesn't exist
        File photosDir = new File(mc.gameDirectory, "valnezo_photos");
        if (!photosDir.exists()) {
            // mkdirs also creates any missing parent folders.
            photosDir.mkdirs();
        }
        
        // Format date
        String dateStr = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
        File photoFile = new File(photosDir, "photo_" + dateStr + ".png");
        
        // Capture logic
        RenderTarget mainTarget = mc.getMainRenderTarget();
        // The image is sized to the whole framebuffer in pixels, not in GUI units.
        NativeImage fullImage = new NativeImage(mainTarget.width, mainTarget.height, false);
        
        RenderSystem.bindTexture(mainTarget.getColorTextureId());
        // Reads mip level 0 of the bound color texture into the image. OpenGL stores rows
        // bottom-up, so flipY turns the image top-down before cropping.
        fullImage.downloadTexture(0, false);
        fullImage.flipY();

        // Crop logic
        double scale = mc.getWindow().getGuiScale();
        // GUI coordinates times the GUI scale give framebuffer pixels: guiLeft 100 at scale 2
        // starts the crop at x 200, and a 150-wide phone crops 300 pixels.
        int cropX = (int) (guiLeft * scale);
        int cropY = (int) (guiTop * scale);
        int cropW = (int) (PHONE_WIDTH * scale);
        int cropH = (int) (PHONE_HEIGHT * scale);

        // Check bounds
        cropX = Math.max(0, Math.min(cropX, fullImage.getWidth() - 1));
        cropY = Math.max(0, Math.min(cropY, fullImage.getHeight() - 1));
        cropW = Math.min(cropW, fullImage.getWidth() - cropX);
        cropH = Math.min(cropH, fullImage.getHeight() - cropY);

        // A zero or negative size skips writing; the else branch still closes the full image.
        if (cropW > 0 && cropH > 0) {
            NativeImage croppedImage = new NativeImage(cropW, cropH, false);
            for (int y = 0; y < cropH; ++y) {
                for (int x = 0; x < cropW; ++x) {
                    // Copies pixel by pixel into a new image of the crop size.
                    croppedImage.setPixelRGBA(x, y, fullImage.getPixelRGBA(cropX + x, cropY + y));
                }
            }

            // The file is written off the render thread. Both images are closed in finally whether
            // or not the write succeeds, so neither may be used after this point.
            CompletableFuture.runAsync(() -> {
                try {
                    croppedImage.writeToFile(photoFile);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fullImage.close();
                    croppedImage.close();
                }
                
                // Refresh gallery list
                mc.execute(() -> {
                    MaxOsGalleryScreen.loadPhotoList();
                });
            });
        } else {
            fullImage.close();
        }
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Gérer la capture ici pour s'assurer que c'est sur le thread de rendu
        if (pendingCapture) {
            // The flag is cleared before capturing so one click gives one photo. Capturing at the
            // start of renderApp reads the buffer before this method draws its bars and buttons.
            pendingCapture = false;
            takePicture();
        }
        
        // --- UI de l'appareil photo --- 
        
        // Header noir
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + 40, 0x88000000);

        // Footer noir
        guiGraphics.fill(guiLeft, guiTop + PHONE_HEIGHT - 80, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0x88000000);
        
        // Bouton Déclencheur (Blanc, cercle centré en bas)
        int captureX = guiLeft + 75;
        int captureY = guiTop + PHONE_HEIGHT - 40;
        
        // Bordure du bouton
        fillCircle(guiGraphics, captureX, captureY, 22, 0x88FFFFFF);
        // Remplissage
        fillCircle(guiGraphics, captureX, captureY, 18, 0xFFFFFFFF);
        
        // Bouton Selfie (Icône circulaire en bas à droite)
        int flipX = guiLeft + PHONE_WIDTH - 30;
        int flipY = guiTop + PHONE_HEIGHT - 40;
        
        // Cercle gris semi-transparent
        fillCircle(guiGraphics, flipX, flipY, 12, 0x66000000);
        
        // Icône "Refresh/Flip" (simplifié)
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(flipX, flipY, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1f);
        // Dessin basique d'une fleche/cercle
        guiGraphics.drawString(font, "O", -3, -4, 0xFFFFFFFF, false);
        guiGraphics.drawString(font, "^", -2, -6, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();
        
        // Effet Flash
        if (flashTime > 0) {
            long elapsed = Util.getMillis() - flashTime;
            if (elapsed < 200) {
                // Alpha falls linearly from 255 to 0 over 200 ms: at 100 ms it is 127, which gives
                // 0x7FFFFFFF.
                int alpha = (int)(255 * (1.0f - (elapsed / 200.0f)));
                int color = (alpha << 24) | 0xFFFFFF;
                guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, color);
            } else {
                // Resetting to 0 ends the flash, so later frames skip the timing.
                flashTime = 0;
            }
        }
    }
    
    /**
     * Approximates a disc with four overlapping rectangles, each wide where another is short. For
     * r 22 the truncated sizes are r_h 20, r_w 18 and r_h2 14, which give rectangles of 44×28,
     * 40×36, 36×40 and 28×44, all centered on (cx, cy).
     */
    private void fillCircle(GuiGraphics guiGraphics, int cx, int cy, int r, int color) {
        // Approximation cerclee
        int r_h = (int)(r * 0.95);
        int r_w = (int)(r * 0.85);
        int r_h2 = (int)(r * 0.65);
        
        guiGraphics.fill(cx - r, cy - r_h2, cx + r, cy + r_h2, color); // Centre
        guiGraphics.fill(cx - r_h, cy - r_w, cx + r_h, cy + r_w, color); // Intermediaire large
        guiGraphics.fill(cx - r_w, cy - r_h, cx + r_w, cy + r_h, color); // Intermediaire haut
        guiGraphics.fill(cx - r_h2, cy - r, cx + r_h2, cy + r, color); // Haut bas
    }
}
