/*
 * Lists the PNG and JPEG files in the game directory's "valnezo_photos" folder, newest first, and
 * shows them as a three-column scrolling grid or as one full-screen photo. The photo list is
 * static, so every instance of the screen shares it. Each entry loads its image into a GPU texture
 * only when it is first drawn. The viewer has header buttons for back and set wallpaper and footer
 * buttons for share and delete. The share menu passes the photo's file to other phone apps. Click
 * hit-testing repeats the geometry used in rendering, so a layout change must be made in both
 * places.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.mojang.blaze3d.platform.NativeImage;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.client.gui.phone.maxos.MaxOsScreen;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MaxOsGalleryScreen extends MaxOsAppScreen {

    /**
     * One image file on disk plus its texture. A null texture means the image is either not loaded
     * yet or failed to load.
     */
    private static class PhotoEntry {
        File file;
        ResourceLocation texture;
        DynamicTexture dynamicTexture;
        /**
         * Once set, load() never tries this file again, so a corrupt image is not re-read on every
         * frame. unload() does not clear it.
         */
        boolean failedToLoad = false;
        PhotoEntry(File file) { this.file = file; }

        void load() {
            // load() is idempotent, which is why the render methods can call it on every frame.
            if (texture != null || failedToLoad) return;
            try (FileInputStream fis = new FileInputStream(file)) {
                NativeImage img = NativeImage.read(fis);
                dynamicTexture = new DynamicTexture(img);
                // Lowercases the name and turns every character outside a-z, 0-9, '_', '.' and '-'
                // into '_'. For example, "My Photo.PNG" becomes "my_photo.png" and is registered
                // as "photo_my_photo.png".
                String safeName = file.getName().toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
                texture = Minecraft.getInstance().getTextureManager().register("photo_" + safeName, dynamicTexture);
            } catch (Exception e) { 
                // Any read or decode failure leaves texture null, so callers draw a placeholder or
                // nothing instead.
                failedToLoad = true; 
            }
        }

        /**
         * Releases the texture from the texture manager and clears both references, so a later
         * load() reads the file from disk again.
         */
        void unload() {
            if (texture != null) {
                Minecraft.getInstance().getTextureManager().release(texture);
                texture = null;
                dynamicTexture = null;
            }
        }
    }

    /**
     * Static, so the list and its loaded textures outlive one screen instance. Only
     * loadPhotoList() and the delete action change it.
     */
    private static List<PhotoEntry> allPhotos = new ArrayList<>();
    private static boolean photosLoaded = false;

    private int scrollY = 0;
    private PhotoEntry viewingPhoto = null;

    private boolean showShareMenu = false;

    public MaxOsGalleryScreen() {
        super(Component.literal("Galerie"));
    }

    @Override
    protected void initApp() {
        // Rescans the folder each time the app initialises, which picks up files added through the
        // Import button.
        loadPhotoList();
    }

    public static void loadPhotoList() {
        // Releases the textures of the previous scan before the list is cleared, so each rescan
        // does not leave textures registered.
        for (PhotoEntry photo : allPhotos) photo.unload();
        allPhotos.clear();
        File dir = new File(Minecraft.getInstance().gameDirectory, "valnezo_photos");
        if (dir.exists() && dir.isDirectory()) {
            // The extension check is case-insensitive, so ".JPG" and ".Png" also match.
            File[] files = dir.listFiles((d, name) -> {
                String lowerCase = name.toLowerCase();
                return lowerCase.endsWith(".png") || lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg");
            });
            // listFiles returns null on an I/O error, and the list then stays empty. The sort is
            // descending by modification time: a file modified at 200 comes before one modified at
            // 100.
            if (files != null) {
                // Sort by newest
                Arrays.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
                
                for (File file : files) {
                    allPhotos.add(new PhotoEntry(file));
                }
            }
        }
        photosLoaded = true;
    }

    @Override
    public void removed() {
        super.removed();
    }

    @Override
    protected int getAppBackgroundColor() {
        return isDarkMode ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The base app screen handles its own areas first, and a click it consumes never reaches
        // the gallery.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        if (viewingPhoto != null) {
            // While the share menu is open it takes every click, so the viewer buttons behind it
            // cannot fire.
            if (showShareMenu) {
                // guiTop + PHONE_HEIGHT - 160 is the menu's top edge, because rendering places it
                // at PHONE_HEIGHT - 150 - 10. A click above that edge closes the menu.
                if (mouseY < guiTop + PHONE_HEIGHT - 160) {
                    showShareMenu = false;
                    return true;
                }
                
                int menuY = guiTop + PHONE_HEIGHT - 160;
                int btnY = menuY + 25;
                
                // Buttons are tested on Y only and in drawing order: SingTok, Messages, wallpaper,
                // Tenders. They span menuY+25..50, 55..80, 85..110 and 115..140. A click in the
                // 5-pixel gaps, or anywhere else in the menu, is consumed and does nothing.
                if (mouseY >= btnY && mouseY <= btnY + 25) {
                    showShareMenu = false;
                    Minecraft.getInstance().setScreen(new MaxOsSingTokCreateScreen(viewingPhoto.file));
                    return true;
                }
                
                btnY += 30;
                if (mouseY >= btnY && mouseY <= btnY + 25) {
                    showShareMenu = false;
                    // The file goes into a static field before the Messages screen opens. That
                    // screen is given no other way to receive it.
                    MaxOsMessagesScreen.pendingAttachment = viewingPhoto.file;
                    Minecraft.getInstance().setScreen(new MaxOsMessagesScreen());
                    return true;
                }

                btnY += 30;
                if (mouseY >= btnY && mouseY <= btnY + 25) {
                    showShareMenu = false;
                    MaxOsScreen.setCustomWallpaper(viewingPhoto.file);
                    return true;
                }

                btnY += 30;
                if (mouseY >= btnY && mouseY <= btnY + 25) {
                    showShareMenu = false;
                    MaxOsTendersScreen.myProfilePhoto = viewingPhoto.file;
                    Minecraft.getInstance().setScreen(new MaxOsTendersScreen());
                    return true;
                }
                // Consumes clicks inside the menu that miss every button, so they do not fall
                // through to the viewer.
                return true;
            }

            // Photo viewer
            if (mouseX >= guiLeft + 5 && mouseX <= guiLeft + 60 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                viewingPhoto = null; // Back
                return true;
            }
            
            // Set Wallpaper
            if (mouseX >= guiLeft + PHONE_WIDTH - 60 && mouseX <= guiLeft + PHONE_WIDTH && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
                // Loads the photo's texture before the wallpaper is set. Drawing the viewer
                // normally loads it already.
                viewingPhoto.load(); // ensure loaded
                MaxOsScreen.setCustomWallpaper(viewingPhoto.file); // writes singephone_wallpaper.txt too
                return true;
            }

            // The footer is the bottom 40 pixels. Share covers x 10..80 and delete covers the
            // rightmost 40 pixels.
            int barY = guiTop + PHONE_HEIGHT - 40;
            if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 80 && mouseY >= barY) {
                showShareMenu = true;
                return true;
            }

            int trashX = guiLeft + PHONE_WIDTH - 40;
            if (mouseX >= trashX && mouseX <= trashX + 40 && mouseY >= barY) {
                // The photo is unloaded and removed from the list only when the file is really
                // deleted. If deletion fails, the viewer stays open and the click is still
                // consumed.
                if (viewingPhoto.file.delete()) {
                    viewingPhoto.unload();
                    allPhotos.remove(viewingPhoto);
                    viewingPhoto = null;
                }
                return true;
            }
        } else {
            // Grid view
            if (mouseX >= guiLeft + PHONE_WIDTH - 70 && mouseX <= guiLeft + PHONE_WIDTH - 10 && mouseY >= guiTop + 15 && mouseY <= guiTop + 33) {
                // Open photos folder
                File dir = new File(Minecraft.getInstance().gameDirectory, "valnezo_photos");
                // Creates the folder on first use so the platform file opener has a directory to
                // show.
                if (!dir.exists()) dir.mkdirs();
                Util.getPlatform().openFile(dir);
                return true;
            }

            int cols = 3;
            int padding = 2;
            // Three columns with a 2-pixel gutter on each side. If PHONE_WIDTH were 150, a cell
            // would be (150 - 8) / 3 = 47 pixels.
            int photoSize = (PHONE_WIDTH - padding * (cols + 1)) / cols;

            int x = guiLeft + padding;
            int y = guiTop + 40 - scrollY;
            
            int index = 0;
            for (PhotoEntry photo : allPhotos) {
                // Index 4 gives column 1, row 1, so it is the middle cell of the second row.
                int col = index % cols;
                int row = index / cols;
                int px = x + col * (photoSize + padding);
                int py = y + row * (photoSize + padding);

                // This is the same visibility test renderGrid uses, so cells scrolled out of view
                // under the header or below the screen cannot be clicked.
                if (py + photoSize > guiTop + 20 && py < guiTop + PHONE_HEIGHT - 10) {
                    if (mouseX >= px && mouseX <= px + photoSize && mouseY >= py && mouseY <= py + photoSize) {
                        viewingPhoto = photo;
                        return true;
                    }
                }
                index++;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (viewingPhoto == null) {
            // The scrollY parameter hides the field, so the field must be written through this. A
            // wheel step of +1 moves the grid up 20 pixels.
            this.scrollY = (int) (this.scrollY - scrollY * 20.0); // scroll speed
            if (this.scrollY < 0) this.scrollY = 0;

            int cols = 3;
            int rows = (int) Math.ceil((double) allPhotos.size() / cols);
            int padding = 2;
            int photoSize = (PHONE_WIDTH - padding * (cols + 1)) / cols;
            // The total grid height minus 250 sets how far the grid can scroll. With a 47-pixel
            // cell, 7 photos make 3 rows, and 3 * 49 - 250 is negative, so maxScroll is 0 and the
            // grid does not scroll.
            int maxScroll = Math.max(0, rows * (photoSize + padding) - 250);
            if (this.scrollY > maxScroll) this.scrollY = maxScroll;
            return true;
        }
        // While a photo is open, the gallery ignores the wheel and the base screen handles it.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (viewingPhoto != null) {
            renderFullPhoto(guiGraphics);
        } else {
            renderGrid(guiGraphics);
        }
    }

    private void renderGrid(GuiGraphics guiGraphics) {
        guiGraphics.drawString(font, "Galerie", guiLeft + 15, guiTop + 20, getTextColor(), false);
        
        fillRoundedRect(guiGraphics, guiLeft + PHONE_WIDTH - 70, guiTop + 15, 60, 18, 0xFF007AFF);
        guiGraphics.pose().pushPose();
        // Moves the origin to the centre of the 60-pixel Import button (70 - 30 = 40 from the
        // right edge). Offsetting by half the text width then centres the scaled label.
        guiGraphics.pose().translate(guiLeft + PHONE_WIDTH - 40, guiTop + 21, 0.0F);
        guiGraphics.pose().scale(0.8f, 0.8f, 1.0f);
        guiGraphics.drawString(font, "Importer", -font.width("Importer")/2, 0, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();

        int cols = 3;
        int padding = 2;
        int photoSize = (PHONE_WIDTH - padding * (cols + 1)) / cols;

        int x = guiLeft + padding;
        int y = guiTop + 40 - scrollY;

        int index = 0;
        for (PhotoEntry photo : allPhotos) {
            int col = index % cols;
            int row = index / cols;
            int px = x + col * (photoSize + padding);
            int py = y + row * (photoSize + padding);

            if (py + photoSize > guiTop + 20 && py < guiTop + PHONE_HEIGHT - 10) {
                // Only visible cells trigger loading, so textures are created lazily as the user
                // scrolls. They stay loaded until a rescan or a delete.
                photo.load();
                if (photo.texture != null) {
                    guiGraphics.setColor(1f, 1f, 1f, 1f);
                    // Because the texture size passed equals the drawn size, the whole image is
                    // stretched into the square cell whatever its aspect ratio.
                    guiGraphics.blit(photo.texture, px, py, 0, 0, photoSize, photoSize, photoSize, photoSize);
                } else {
                    // A grey square stands in for a photo that failed to load.
                    guiGraphics.fill(px, py, px + photoSize, py + photoSize, 0xFF333333);
                }
            }
            index++;
        }
    }

    private void renderFullPhoto(GuiGraphics guiGraphics) {
        viewingPhoto.load();
        // The black backdrop shows around and behind the image, and it is all that shows when
        // loading failed.
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF000000);
        
        if (viewingPhoto.texture != null) {
            guiGraphics.setColor(1f, 1f, 1f, 1f);
            // Stretches the photo over the whole phone area. The header and footer bars drawn next
            // are translucent and lie on top of it.
            guiGraphics.blit(viewingPhoto.texture, guiLeft, guiTop, 0, 0, PHONE_WIDTH, PHONE_HEIGHT, PHONE_WIDTH, PHONE_HEIGHT);
        }

        // Header overlay
        guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + 40, 0xAA000000);
        guiGraphics.drawString(font, "< Retour", guiLeft + 10, guiTop + 20, 0xFF007AFF, false);
        
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + PHONE_WIDTH - 50, guiTop + 20, 0.0F);
        guiGraphics.pose().scale(0.8f, 0.8f, 1.0f);
        guiGraphics.drawString(font, "Définir Fond", 0, 0, 0xFF007AFF, false);
        guiGraphics.pose().popPose();

        // Footer overlay
        int barY = guiTop + PHONE_HEIGHT - 40;
        guiGraphics.fill(guiLeft, barY, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xAA000000);
        guiGraphics.drawString(font, "Partager", guiLeft + 15, barY + 15, 0xFF007AFF, false);
        int trashX = guiLeft + PHONE_WIDTH - 15;
        guiGraphics.drawString(font, "Suppr.", trashX - 35, barY + 15, 0xFFFF3B30, false);

        if (showShareMenu) {
            // Dims the viewer behind the menu. The menu's top edge, PHONE_HEIGHT - 150 - 10 above
            // guiTop, is the threshold mouseClicked uses to close it.
            guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0x55000000);
            
            int menuHeight = 150;
            int menuY = guiTop + PHONE_HEIGHT - menuHeight - 10;
            fillRoundedRect(guiGraphics, guiLeft + 10, menuY, 130, menuHeight, isDarkMode ? 0xFF2C2C2E : 0xFFE5E5EA);
            
            guiGraphics.drawString(font, "Partager", guiLeft + 75 - font.width("Partager")/2, menuY + 10, 0xFF8E8E93, false);
            
            int btnY = menuY + 25;
            fillRoundedRect(guiGraphics, guiLeft + 15, btnY, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "🎵 SingTok", guiLeft + 25, btnY + 8, 0xFF000000, false);
            btnY += 30;
            fillRoundedRect(guiGraphics, guiLeft + 15, btnY, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "💬 Messages", guiLeft + 25, btnY + 8, 0xFF000000, false);
            
            btnY += 30;
            fillRoundedRect(guiGraphics, guiLeft + 15, btnY, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "🖼 Définir Fond", guiLeft + 25, btnY + 8, 0xFF007AFF, false);
            
            btnY += 30;
            fillRoundedRect(guiGraphics, guiLeft + 15, btnY, 120, 25, 0xFFFFFFFF);
            guiGraphics.drawString(font, "❤️ Profil Tenders", guiLeft + 25, btnY + 8, 0xFFFF3B30, false);
        }
    }
}
