/*
 * Client-side phone app that shows one SingTok post at a time, full-screen, with a like button and
 * an info overlay. The constructor asks the server for posts, and receivePosts replaces a list
 * shared by every instance of the screen. Rendering pulls each post's image from a local cache
 * folder, or requests it from the server once and shows a placeholder until the file exists. Every
 * registered texture is tracked and released when the screen is removed.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.platform.NativeImage;
import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.data.SingTokSavedData;
import com.valnezo.network.LikeSingTokPacket;
import com.valnezo.network.RequestImagePacket;
import com.valnezo.network.RequestSingToksPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsSingTokScreen extends MaxOsAppScreen {

    /**
     * Static, so posts received before or after a screen opens are seen by any instance; replaced
     * wholesale on each receive.
     */
    private static List<SingTokSavedData.SingTokPost> postsList = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Maps image id to its texture; a null value marks an id that was rejected or failed to load,
     * so it is not retried.
     */
    private Map<String, ResourceLocation> loadedImages = new HashMap<>();
    /**
     * Ids already requested from the server, so each missing image is asked for only once until
     * onImageDownloaded clears it.
     */
    private Set<String> requestedImages = new HashSet<>();
    /**
     * Textures this screen registered, released in removed().
     */
    private List<ResourceLocation> texturesToFree = new ArrayList<>();

    private float swipeOffset = 0;

    public MaxOsSingTokScreen() {
        super(Component.literal("SingTok"));
        // Demande les SingToks au serveur
        PacketDistributor.sendToServer(new RequestSingToksPacket(""));
    }

    public static void receivePosts(String json) {
        // If the JSON parses to null, the previous list is kept.
        List<SingTokSavedData.SingTokPost> list = new Gson().fromJson(json, new TypeToken<List<SingTokSavedData.SingTokPost>>(){}.getType());
        if (list != null) {
            postsList = new ArrayList<>(list);
        }
    }

    @Override
    protected void initApp() {
    }

    @Override
    public void removed() {
        // Releases the textures and clears both caches, so reopening the screen reloads images
        // from disk.
        super.removed();
        for (ResourceLocation tex : texturesToFree) Minecraft.getInstance().getTextureManager().release(tex);
        texturesToFree.clear();
        loadedImages.clear();
        requestedImages.clear();
    }

    public void onImageDownloaded(String imageId) {
        // Lets the next render retry the request path: the file should now exist and will be read
        // from disk instead.
        requestedImages.remove(imageId);
    }

    @Override
    protected int getAppBackgroundColor() { return 0xFF000000; } // SingTok fond noir

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Without a numbered line above the index change: scroll up goes back, scroll down goes
        // forward, clamped to the list. With 3 posts at index 2, scrolling down leaves it at 2.
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        // Molette haut = publication précédente, molette bas = publication suivante
        if (scrollY > 0 && currentIndex > 0) {
            currentIndex--;
        } else if (scrollY < 0 && currentIndex < postsList.size() - 1) {
            currentIndex++;
        }
        // The scroll is consumed even when the index cannot move.
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        // Si clic sur le cœur
        if (currentIndex < postsList.size()) {
            // The like hitbox is the 30x30 square starting at guiLeft + PHONE_WIDTH - 40 and
            // guiTop + 150, the same spot where renderApp draws the heart.
            SingTokSavedData.SingTokPost post = postsList.get(currentIndex);
            int likeX = guiLeft + PHONE_WIDTH - 40;
            int likeY = guiTop + 150;

            if (mouseX >= likeX && mouseX <= likeX + 30 && mouseY >= likeY && mouseY <= likeY + 30) {
                PacketDistributor.sendToServer(new LikeSingTokPacket(post.id));
                // The local like set is toggled right away after sending the packet, so the heart
                // and counter update before the server answers.
                String myUuid = Minecraft.getInstance().player.getStringUUID();
                if (post.likedByUuids.contains(myUuid)) {
                    post.likedByUuids.remove(myUuid);
                } else {
                    post.likedByUuids.add(myUuid);
                }
                return true;
            }
        }
        // Clicks outside the heart, or with no posts, are not consumed.
        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The list can shrink on a later receive, so the index is clamped just below; an empty
        // list stops here before any get().
        if (postsList.isEmpty()) {
            guiGraphics.drawString(font, "Aucun SingTok pour", guiLeft + 30, guiTop + 150, 0xFFFFFFFF, false);
            guiGraphics.drawString(font, "le moment...", guiLeft + 50, guiTop + 150 + 15, 0xFFFFFFFF, false);
            return;
        }

        // S'assurer qu'on reste dans les limites
        if (currentIndex >= postsList.size()) currentIndex = postsList.size() - 1;

        SingTokSavedData.SingTokPost post = postsList.get(currentIndex);
        // Null while the image is loading or when it failed.
        ResourceLocation tex = getOrLoadImage(post.imageId);

        // FOND ET IMAGE
        if (tex != null) {
            guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            guiGraphics.blit(tex, guiLeft, guiTop, 0, 0, PHONE_WIDTH, PHONE_HEIGHT, PHONE_WIDTH, PHONE_HEIGHT);
        } else {
            guiGraphics.fill(guiLeft, guiTop, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0xFF222222);
            // A key with a null value means loading failed for good; no key means the file is
            // still awaited.
            if (loadedImages.containsKey(post.imageId)) {
                guiGraphics.drawString(font, "Aucune photo", guiLeft + 75 - 30, guiTop + 150, 0xFFFFFFFF, false);
            } else {
                guiGraphics.drawString(font, "Chargement...", guiLeft + 75 - 30, guiTop + 150, 0xFFFFFFFF, false);
            }
        }

        // --- OVERLAY INFO PUBLICATION ---
        // Dégradé noir en bas
        guiGraphics.fillGradient(guiLeft, guiTop + PHONE_HEIGHT - 120, guiLeft + PHONE_WIDTH, guiTop + PHONE_HEIGHT, 0x00000000, 0xAA000000);

        // Infos du compte (Pseudo en gros)
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 15, guiTop + PHONE_HEIGHT - 60, 0);
        guiGraphics.pose().scale(1.2f, 1.2f, 1.0f);
        guiGraphics.drawString(font, "@" + post.authorName, 0, 0, 0xFFFFFFFF, true);
        guiGraphics.pose().popPose();

        // Description
        String desc = post.description;
        // Text wider than 90 px is cut to 85 px plus "...", leaving room for the dots.
        if (font.width(desc) > 90) desc = font.plainSubstrByWidth(desc, 85) + "...";
        guiGraphics.drawString(font, desc, guiLeft + 15, guiTop + PHONE_HEIGHT - 40, 0xFFFFFFFF, true);

        // Son
        guiGraphics.drawString(font, "🎵 Son original - " + post.authorName, guiLeft + 15, guiTop + PHONE_HEIGHT - 20, 0xFFDDDDDD, true);

        // --- BARRE DE DROITE (Actions) ---
        int btnX = guiLeft + PHONE_WIDTH - 40;
        int likeY = guiTop + 150;

        // Bouton Cœur
        String myUuid = Minecraft.getInstance().player.getStringUUID();
        // Liked state is read from the post's own uuid set, which mouseClicked updates locally.
        boolean liked = post.likedByUuids.contains(myUuid);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(btnX + 15, likeY + 15, 0);
        guiGraphics.pose().scale(2f, 2f, 1f);
        // Half the glyph width is subtracted so the heart is centred on the translated point.
        guiGraphics.drawString(font, "♥", -font.width("♥")/2, -4, liked ? 0xFFFF3B30 : 0xFFFFFFFF, true);
        guiGraphics.pose().popPose();

        // Compteur Likes
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(btnX + 15, likeY + 35, 0);
        guiGraphics.pose().scale(0.8f, 0.8f, 1f);
        String likeCount = String.valueOf(post.likedByUuids.size());
        guiGraphics.drawString(font, likeCount, -font.width(likeCount)/2, 0, 0xFFFFFFFF, true);
        guiGraphics.pose().popPose();

        // --- HAUT DE L'ÉCRAN (Titre & Onglets) ---
        guiGraphics.drawString(font, "Pour toi", guiLeft + 75 - font.width("Pour toi")/2, guiTop + 20, 0xFFFFFFFF, true);
        // Short underline, 20 px wide, centred on the same x as the title.
        guiGraphics.fill(guiLeft + 75 - 10, guiTop + 32, guiLeft + 75 + 10, guiTop + 33, 0xFFFFFFFF);

    }

    private ResourceLocation getOrLoadImage(String imageId) {
        // Cached hits return here, including cached nulls, so failed images are not reread each
        // frame.
        if (loadedImages.containsKey(imageId)) return loadedImages.get(imageId);

        File dir = new File(Minecraft.getInstance().gameDirectory, "valnezo_photos/cache");
        File imgFile = new File(dir, imageId);

        try {
            // Rejects ids that resolve outside the cache folder, or to the folder itself, such as
            // ".." paths; the result is cached as null.
            if (!imgFile.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath())
                    || imgFile.getCanonicalFile().equals(dir.getCanonicalFile())) {
                loadedImages.put(imageId, null);
                return null;
            }
        } catch (IOException e) {
            loadedImages.put(imageId, null);
            return null;
        }

        // A missing file caches nothing, so each frame checks again until the download arrives.
        if (imgFile.exists()) {
            try (FileInputStream fis = new FileInputStream(imgFile)) {
                NativeImage img = NativeImage.read(fis);
                DynamicTexture dt = new DynamicTexture(img);
                // Example: "Photo 1.PNG" becomes "photo_1.png", then the ".png" is dropped, giving
                // "singtok_photo_1" as the registration name.
                String safeName = imageId.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
                ResourceLocation tex = Minecraft.getInstance().getTextureManager().register("singtok_" + safeName.replace(".png", ""), dt);

                loadedImages.put(imageId, tex);
                // Recorded so removed() can release it.
                texturesToFree.add(tex);
                return tex;
            } catch (Exception e) {
                loadedImages.put(imageId, null);
                return null;
            }
        }

        // Only the first miss sends a request; later frames just return null.
        if (!requestedImages.contains(imageId)) {
            requestedImages.add(imageId);
            PacketDistributor.sendToServer(new RequestImagePacket(imageId));
        }
        return null;
    }
}
